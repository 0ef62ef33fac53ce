/*
 * Builds a single view for one RollMsg, inflating it once in the constructor and returning that
 * same instance from getView. Type 1 messages show only their title. Type 2 events show the player
 * name on the home or away side, with an icon picked from the event type. Each message gets its
 * own freshly inflated view, so no field needs resetting from an earlier message.
 */
package com.elnetec.liaoqiuba.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.entity.RollMsg;

public class RollMsgItem {

	private LayoutInflater mLayoutInflater;
	private RollMsg msg;
	private View mView;
	private Context mContext;

	public RollMsgItem(Context context, RollMsg msg) {
		mLayoutInflater = LayoutInflater.from(context);
		this.msg = msg;
		mContext = context;
		initView();
	}

	private void initView() {
		mView = mLayoutInflater.inflate(R.layout.item_roll_msg, null);
		TextView time = (TextView) mView.findViewById(R.id.time);
		// An empty time leaves the layout's own text; otherwise a minute mark is appended, so 67
		// becomes 67'.
		if (!TextUtils.isEmpty(msg.getmTime())) {
			time.setText(msg.getmTime() + "'");
		}
		TextView descRight = (TextView) mView.findViewById(R.id.tv_decs_right);
		TextView descLeft = (TextView) mView.findViewById(R.id.tv_decs_left);

		TextView customView = (TextView) mView.findViewById(R.id.title);
		
		// Any type other than 1 or 2 leaves every child at its layout visibility, with only the
		// time filled in.
		if (msg.getMsgType() == 1) { // 自定义消息
			descRight.setVisibility(View.INVISIBLE);
			time.setVisibility(View.INVISIBLE);
			descLeft.setVisibility(View.INVISIBLE);
			customView.setVisibility(View.VISIBLE);
			initCustomMsg(customView);
		} else if (msg.getMsgType() == 2) { // 滚球事件
			customView.setVisibility(View.INVISIBLE);
			initRollMsg(descLeft, descRight);
		}
	}

	public View getView() {
		return mView;
	}

	private void initCustomMsg(TextView view) {
		view.setText(msg.getmTitle());
	}

	private void initRollMsg(TextView leftView, TextView rightView) {
		// Event types without a case, such as 4, keep 0, and the side view gets no icon.
		int id = 0;
		switch (msg.getmEventType()) {
		case 1: // 进球
			id = R.drawable.icon_jinqiu;
			break;
		case 2: // 红卡
			id = R.drawable.icon_red_card;
			break;
		case 3: // 黄卡
			id = R.drawable.icon_yellow_card;
			break;
		case 7: // 点球
			id = R.drawable.icon_dianqiu;
			break;
		case 8: // 乌龙球
			id = R.drawable.icon_wu_long;
			break;
		case 9: // 两黄变红
			id = R.drawable.icon_2red_turn_yellow;
			break;
		}
		// Home events use the left view with the icon on its right edge; away events mirror this,
		// with the icon on the left of the right view.
		if (msg.isHome()) {
			rightView.setVisibility(View.INVISIBLE);
			leftView.setVisibility(View.VISIBLE);
			if (id != 0) {
				leftView.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
			}
			leftView.setText(msg.getmJName());
		} else {
			rightView.setVisibility(View.VISIBLE);
			leftView.setVisibility(View.INVISIBLE);
			if (id != 0) {
				rightView.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
			}
			rightView.setText(msg.getmJName());
		}
	}
}
