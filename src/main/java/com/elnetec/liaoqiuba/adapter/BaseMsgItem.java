/*
 * Base for chat message rows: holds the send time, the previous message's time, whether the sender
 * is the local user, the sender key, raw payload bytes and a member map shared across rows.
 * Subclasses set mItemType to one of the type constants, build their row in getView and use the
 * helpers to fill a BaseViewHolder. initTime shows a timestamp on the first row, or when
 * DateHelper.LongInterval judges the gap to the previous message long enough. setName and
 * setAvatar look the sender up in the map, so setMap must be called before either.
 */
package com.elnetec.liaoqiuba.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinex.widget.image.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.entity.ChatNumInfo;
import com.elnetec.liaoqiuba.utils.DateHelper;

import java.util.HashMap;

public abstract class BaseMsgItem {
    /**
     * Read at construction, when the static counter already stands at 5 after the constants below,
     * so an item that never sets its own type reports 5.
     */
    public int mItemType = BASE_ITEM_TYPE;

    /**
     * Counter that numbers the constants below in order: TYPE_TEXT_SEND 1, TYPE_TEXT_RECV 2,
     * TYPE_GROUP_TIPS 3, TYPE_CUSTOM_NEWS 4, TYPE_CUSTOM_ACTIVITY_NEWS 5.
     */
    public static int BASE_ITEM_TYPE = 0;
    public static final int TYPE_TEXT_SEND = ++BASE_ITEM_TYPE;
    public static final int TYPE_TEXT_RECV = ++BASE_ITEM_TYPE;
    public static final int TYPE_GROUP_TIPS = ++BASE_ITEM_TYPE;
    public static final int TYPE_CUSTOM_NEWS = ++BASE_ITEM_TYPE;
    public static final int TYPE_CUSTOM_ACTIVITY_NEWS = ++BASE_ITEM_TYPE;
    /**
     * The highest type, 5; the list adapter reports ITEM_SIZE + 1 view types, so values 0 through
     * 5 are all valid.
     */
    public static final int ITEM_SIZE = BASE_ITEM_TYPE;
    
    

    /**
     * Time of the preceding message in the list, compared with mTime in initTime.
     */
    private long mLastTime;
    private long mTime;
    private boolean bSelf;
    private String mGrpSendName;
	/**
	 * Keyed by the sender name from getSendName.
	 */
	protected HashMap<String, ChatNumInfo> map;
	protected byte[] data;//消息内容对应的byte数组


    public String getSendName() {
		return mGrpSendName;
	}

	public long getTime() {
		return mTime;
	}

	public boolean isbSelf() {
		return bSelf;
	}

	public void setSenderName(String name) {
    	mGrpSendName = name;
    }
    
    public void setTime(long time) {
    	mTime = time;
    }
    
    public void setIsSelf(boolean bSelf) {
    	this.bSelf = bSelf;
    }

	public long getLastTime() {
		return mLastTime;
	}

	public void setLastTime(long mLastTime) {
		this.mLastTime = mLastTime;
	}
    /**
     * 设置 (用户名称，Vip,用户头像)圈存
     * @param map (用户名称，Vip,用户头像)圈存
     */
	public void setMap(HashMap<String, ChatNumInfo> map) {
		this.map = map;
	}
	
	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

   
	/**
	 * 初始化listview 单项目的显示时间
	 * 
	 * @param holder
	 * @param position
	 */
	protected void initTime(BaseViewHolder holder, int position) {
		// The first row always shows its time; each later row shows it only when
		// LongInterval(time, last time) holds, and otherwise hides it with GONE so the row takes
		// no space.
		if (0 == position) {
			holder.mSendTimeView.setText(DateHelper
					.GetStringFormat(getTime()));
			holder.mSendTimeView.setVisibility(View.VISIBLE);
		} else {
			if (DateHelper.LongInterval(getTime(), getLastTime())) {
				holder.mSendTimeView.setText(DateHelper
						.GetStringFormat(getTime()));
				holder.mSendTimeView.setVisibility(View.VISIBLE);
			} else {
				holder.mSendTimeView.setVisibility(View.GONE);
			}
		}
	}
	
    /**
     * Used to get different view of different Item
     *
     * @param inflater
     * @param convertView
     * @param position
     */
    public abstract View getView(LayoutInflater inflater, View convertView,int position);
	
    /**
     * Stored for subclasses to call from their avatar views; it stays null if never set.
     */
    public void setOnAvatarClickListener(OnAvatarOnclickListener listener) {
		mOnClickListener = listener;
	}
	
    
    public interface OnAvatarOnclickListener{
        public void onAvatarClick(String uid);
    }
	/**
	 * A subclass fills only the fields its layout has, and the rest stay null.
	 */
	protected static class BaseViewHolder {
        public CircleImageView mAvatarView;
        public TextView mUserNameView;
        public TextView mSendTimeView;
        public TextView mTextContentView;
        public ImageView mImageContentView;
        public RelativeLayout mRlPttContentView;
        public ProgressBar mPbSendingView;
        public View mContentLayout;
        public ImageView mMsgStatusView;
    }

    protected OnAvatarOnclickListener mOnClickListener;
    
    
	/**
     * 
     * 设置用户的名称
     * @param holder
     */
	protected void setName(BaseViewHolder holder){
		// Throws if map was never set. A sender missing from map, or one with an empty user name,
		// leaves the name INVISIBLE, so it keeps its layout space.
		if(map.size()>0&&map.get(getSendName())!=null){
			ChatNumInfo info=map.get(getSendName());
			if (!TextUtils.isEmpty(info.getmUserName())) {
				holder.mUserNameView.setVisibility(View.VISIBLE);
				holder.mUserNameView.setText(info.getmUserName());
			} else {
				holder.mUserNameView.setVisibility(View.INVISIBLE);
			}
		}else{
			holder.mUserNameView.setVisibility(View.INVISIBLE);
		}
	}
	
    /**
	 * 
	 * 设置用户的头像
	 */
	protected void setAvatar(BaseViewHolder holder) {
		// An unknown sender passes an empty address to the image loader, with display options
		// built from chat_default_avatar.
		String avatar="";
		if(map.size()>0&&map.get(getSendName())!=null){
			avatar=map.get(getSendName()).getmUserAvatar();
		}
		ImageLoader.getInstance().displayImage(avatar, holder.mAvatarView,
				LotteryApp.getInst().getDisplayImageOptions(R.drawable.chat_default_avatar));
	}
}
