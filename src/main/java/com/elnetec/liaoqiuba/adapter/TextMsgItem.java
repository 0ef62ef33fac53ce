/*
 * Shows a plain text chat message, using the left layout for received messages and the right
 * layout for sent ones. Avatar, name and time are filled through the inherited helpers, and views
 * are reused through a tagged ViewHolder.
 */
package com.elnetec.liaoqiuba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrinex.widget.image.CircleImageView;
import com.elnetec.liaoqiuba.R;

public class TextMsgItem extends BaseMsgItem {

	private Context mContext;

	/**
	 * isSend true selects TYPE_TEXT_SEND, which inflates the right-hand layout below; false gives
	 * the left-hand one.
	 */
	public TextMsgItem(Context context, boolean isSend) {
		if(isSend){
			mItemType = TYPE_TEXT_SEND;
		}else{
			mItemType = TYPE_TEXT_RECV;
		}
		mContext = context;
	}

	public View getView(LayoutInflater inflater, View view, int position) {
		ViewHolder holder;
		if (null == view) {
			// The layout is chosen only on inflation; a reused view is assumed to come from a row
			// of the same type.
			if (mItemType == TYPE_TEXT_RECV) {
				view = inflater.inflate(R.layout.chat_item_text_left, null);
			} else {
				view = inflater.inflate(R.layout.chat_item_text_right, null);
			}
			holder = ViewHolder.findViewAndCache(view);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		setAvatar(holder);
		setName(holder);
		initTime(holder, position);
		// The inherited data is turned into text with new String(data), and null shows an empty
		// body.
		holder.mTextContentView.setText(data != null ? new String(data) : "");
		return view;
	}

	private static class ViewHolder extends BaseViewHolder {

		// 为视图设置缓存,防止ListView重复调用findViewById()方法，优化性能
		public static ViewHolder findViewAndCache(View view) {
			ViewHolder holder = new ViewHolder();
			holder.mAvatarView = (CircleImageView) view
					.findViewById(R.id.iv_avatar);
			holder.mTextContentView = (TextView) view
					.findViewById(R.id.tv_chatcontent);
			holder.mSendTimeView = (TextView) view
					.findViewById(R.id.tv_sendtime);
			holder.mUserNameView = (TextView)view.findViewById(R.id.tv_username);
			view.setTag(holder);
			return holder;
		}
	}

}
