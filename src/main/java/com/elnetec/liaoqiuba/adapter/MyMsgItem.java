/*
 * Shows one MyNews entry as a chat row with a date and clock, an optional title, an optional
 * picture, an optional underlined link that opens MyBrowserActivity, and a fixed system avatar.
 * The constructor converts the entry's creation time to milliseconds through the inherited
 * setTime. getView's two-view setTime overload later reads it back through getTime to fill the
 * date and clock labels. Rows are reused through a ViewHolder stored in the view tag.
 */
package com.elnetec.liaoqiuba.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrinex.widget.image.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.activity.MyBrowserActivity;
import com.elnetec.liaoqiuba.entity.MyNews;
import com.elnetec.liaoqiuba.utils.TimeUtils;
import com.elnetec.liaoqiuba.view.SquareImage;

public class MyMsgItem extends BaseMsgItem {
	
	private Context mContext;
	private MyNews myNews;

	public MyMsgItem(Context context,MyNews myNews) {
		mItemType = TYPE_CUSTOM_NEWS;
		mContext = context;
		this.myNews = myNews;
		// An empty creation time stores 0, which is then formatted like any other millisecond
		// value.
		if(!TextUtils.isEmpty(myNews.getCreatetime())){
			setTime(TimeUtils.getTime(myNews.getCreatetime(),"yyyy-MM-dd HH:mm:ss"));
		}else{
			setTime(0);
		}
	}

	public View getView(LayoutInflater inflater, View view, int position) {
		ViewHolder holder;
		if (null == view) {
			view = inflater.inflate(R.layout.chat_item_my_news, null);
			holder = ViewHolder.findViewAndCache(view);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		setTime(holder.mSendTimeView,holder.mSendTimeView2);
		// getTitle() must be non-null; a title of only spaces counts as empty and hides the view.
		if(TextUtils.isEmpty(myNews.getTitle().trim())){
			holder.mTitleView.setVisibility(View.GONE);
		}else{
			holder.mTitleView.setVisibility(View.VISIBLE);
			holder.mTitleView.setText(myNews.getTitle().trim());
		}
		// The listener is attached on every bind, even when the link ends up hidden; a GONE view
		// receives no taps.
		holder.mLinkView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.startActivity(MyBrowserActivity.buildIntent(mContext, myNews.getOurl()));
			}
		});
		Log.i("lqb", " MyNewsActivitytrue--------------"+myNews.getContent());
		// A picture is shown only when the URL contains .jpg anywhere, matched case-sensitively:
		// a.jpg?x=1 passes, while .png or .JPG URLs hide the image.
		if (!TextUtils.isEmpty(myNews.getImageurl()) && myNews.getImageurl().indexOf(".jpg")!=-1) {
			Log.i("lqb", " MyNewsActivitytrue--------------"+myNews.getImageurl());
			holder.mImageView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(myNews.getImageurl(),
					holder.mImageView, LotteryApp.getInst().getDisplayImageOptions(R.drawable.bg_default_my_news));
		} else {
			Log.i("lqb", " MyNewsActivityfalse--------------"+myNews.getImageurl());
			holder.mImageView.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(myNews.getOurl())){
			holder.mLinkView.setText(Html.fromHtml(myNews.getOurl()));
			holder.mLinkView.setVisibility(View.VISIBLE);
			// setFlags leaves only the underline flag, so anti-aliasing is set again after it.
			holder.mLinkView.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
			holder.mLinkView.getPaint().setAntiAlias(true);
		}else{
			holder.mLinkView.setVisibility(View.GONE);
		}

		holder.mAvatarView.setImageResource(R.drawable.icon_system_default_avatar);
		return view;
	}
	
	/**
	 * Formats the stored creation time twice: yyyy-MM-dd for the date label and HH:mm for the
	 * clock label.
	 */
	private void setTime(TextView dateView,TextView clockView){
		Log.i("lqb", "-----getCount---------"+getTime());
		dateView.setText(TimeUtils.getFormatDate(getTime(), "yyyy-MM-dd"));
		Log.i("lqb", "-----getCount---------"+getTime());
		clockView.setText(TimeUtils.getFormatDate(getTime(), "HH:mm"));
	}

	private static class ViewHolder extends BaseViewHolder {
		public SquareImage mImageView;
		public TextView mTitleView;
		public TextView mLinkView;
		public TextView mSendTimeView2;
		// 为视图设置缓存,防止ListView重复调用findViewById()方法，优化性能
		public static ViewHolder findViewAndCache(View view) {
			ViewHolder holder = new ViewHolder();
			holder.mAvatarView = (CircleImageView) view
					.findViewById(R.id.iv_avatar);
			holder.mTextContentView = (TextView) view
					.findViewById(R.id.tv_chatcontent);
			holder.mSendTimeView = (TextView) view
					.findViewById(R.id.tv_time1);
			holder.mSendTimeView2 = (TextView) view
					.findViewById(R.id.tv_time2);
			holder.mContentLayout = view.findViewById(R.id.layout_content);
			holder.mImageView = (SquareImage) view.findViewById(R.id.iv_image);
			holder.mTitleView = (TextView) view.findViewById(R.id.tv_title);
			holder.mLinkView = (TextView) view.findViewById(R.id.tv_link);
			view.setTag(holder);
			return holder;
		}
	}

}
