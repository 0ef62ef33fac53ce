/*
 * Renders one CustomNews as a chat row: send time, trimmed text, an optional underlined link that
 * opens MyBrowserActivity, an optional user name and an avatar. getView inflates or reuses the row
 * through a ViewHolder kept in the view tag. It rebinds each of these fields, including hiding the
 * optional ones, so a reused row does not keep an earlier item's link or name.
 */
package com.elnetec.liaoqiuba.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrinex.widget.image.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.activity.MyBrowserActivity;
import com.elnetec.liaoqiuba.entity.CustomNews;

public class CustomMsgItem extends BaseMsgItem {

	private Context mContext;

	private CustomNews myNews;

	public CustomMsgItem(Context context, CustomNews news) {
		mItemType = TYPE_CUSTOM_ACTIVITY_NEWS;
		mContext = context;
		myNews = news;
	}

	/**
	 * Assumes getmMessage() is non-null, since it is trimmed before display.
	 */
	public View getView(LayoutInflater inflater, View view, int position) {
		ViewHolder holder;
		if (null == view) {
			view = inflater.inflate(R.layout.chat_item_custom_news, null);
			holder = ViewHolder.findViewAndCache(view);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.mSendTimeView.setText(myNews.getmTime());
		initTime(holder, position);
		holder.mTextContentView.setText(myNews.getmMessage().trim());
		// The link appears only when non-empty; otherwise it is set to GONE so a recycled row
		// drops an earlier link.
		if (!TextUtils.isEmpty(myNews.getmLink())) {
			holder.mLinkView.setVisibility(View.VISIBLE);
			holder.mLinkView.setText(Html.fromHtml(myNews.getmLink()));
			// setFlags replaces every paint flag with the underline flag alone, so anti-aliasing
			// is turned back on right after it.
			holder.mLinkView.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
			holder.mLinkView.getPaint().setAntiAlias(true);
			holder.mLinkView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mContext.startActivity(MyBrowserActivity.buildIntent(mContext, myNews.getmLink()));
				}
			});
		} else {
			holder.mLinkView.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(myNews.getmUserName())){
			holder.mUserNameView.setVisibility(View.VISIBLE);
			holder.mUserNameView.setText(myNews.getmUserName());
		}else{
			// INVISIBLE rather than GONE keeps the name's space in the layout when there is no
			// name.
			holder.mUserNameView.setVisibility(View.INVISIBLE);
		}
		ImageLoader.getInstance().displayImage(myNews.getmUserAvater(),
				holder.mAvatarView, LotteryApp.getInst().getDisplayImageOptions(R.drawable.icon_system_default_avatar));
		return view;
	}

	private static class ViewHolder extends BaseViewHolder {
		// 消息的链接文本视图
		public TextView mLinkView;

		// 为视图设置缓存,防止ListView重复调用findViewById()方法，优化性能
		public static ViewHolder findViewAndCache(View view) {
			ViewHolder holder = new ViewHolder();
			holder.mAvatarView = (CircleImageView) view
					.findViewById(R.id.iv_avatar);
			holder.mTextContentView = (TextView) view
					.findViewById(R.id.tv_chatcontent);
			holder.mSendTimeView = (TextView) view
					.findViewById(R.id.tv_sendtime);
			holder.mContentLayout = view.findViewById(R.id.layout_content);
			holder.mLinkView = (TextView) view.findViewById(R.id.tv_link);
			holder.mUserNameView = (TextView) view.findViewById(R.id.tv_username);
			view.setTag(holder);
			return holder;
		}
	}
}
