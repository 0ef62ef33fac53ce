/*
 * Binds one match chat room, held in the inherited mChatRoom, into a recycled list row. The row
 * shows team names, logos, league flag, host avatar and name, online count, support counts,
 * progress, start date, a live clock and score, and a carousel of roll messages. The constructor
 * stores the room and the Context, and getView must run after it, since setMatchTime reads colours
 * through mContext. getView inflates or reuses the row and reaches its children through the
 * ViewHolder cached in the view's tag. It then hands the time and score views to setMatchTime,
 * which picks text, background and icon from the room's match state.
 */
package com.elnetec.liaoqiuba.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrinex.widget.image.CircleImageView;
import com.solrinex.widget.viewpager.AutoScrollViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.entity.ChatRoom;
import com.elnetec.liaoqiuba.utils.TimeUtils;

public class CompetitionChatRoomItem extends BaseRoomItem {

	/**
	 * Used for resources in setMatchTime and as the carousel adapter's Context; only the
	 * constructor sets it.
	 */
	private Context mContext;

	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		ViewHolder holder;
		// A null convertView gets a fresh layout whose ViewHolder is stored as its tag. A reused
		// view is assumed to carry this class's ViewHolder, so the cast fails if a row of another
		// layout is passed back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_competition_room, null);
			holder = ViewHolder.findViewAndCache(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mHomeTeamNameView.setText(mChatRoom.getHometeam());
		holder.mVisitingTeamNameView.setText(mChatRoom.getGuestteam());
		holder.mOnLineNumbView.setText(mChatRoom.getOnlines() + "人在线");
		ImageLoader.getInstance().displayImage(mChatRoom.getUimgurl(),
				holder.mAvatarView, LotteryApp.getInst().getDisplayImageOptions(R.drawable.chat_default_avatar));
		ImageLoader.getInstance().displayImage(mChatRoom.getHomeimgurl(),
				holder.mHomeTeamIcon, LotteryApp.getInst().getDisplayImageOptions(R.drawable.icon_default_team));
		ImageLoader.getInstance().displayImage(mChatRoom.getGuestimgurl(),
				holder.mVisitingTeamIcon, LotteryApp.getInst().getDisplayImageOptions(R.drawable.icon_default_team));
		ImageLoader.getInstance().displayImage(mChatRoom.getLeageimgurl(),
				holder.mFlagView, LotteryApp.getInst().getDisplayImageOptions(R.drawable.icon_default_flag));
		holder.mUserName.setText(mChatRoom.getUname());
		holder.mRecommend.setText(mChatRoom.getCname());
		holder.mHomeTeamSupportView.setText(""+mChatRoom.getmHomeSupportNum());
		holder.mVisitingTeamSupportView.setText(""+mChatRoom.getmGustSupportNum());
		setMatchTime(mChatRoom.getFirstHalf(),mChatRoom.getSecondHalf(),holder.mTimeView,holder.mScoreView);
		holder.mProgressBar.setProgress(mChatRoom.getProgressNum());
		setMatchStartTime(mChatRoom.getFirstHalf(),holder.mMatchStartTime);
		// getmRollMsgs() must not be null here. With messages, each bind builds a new adapter and
		// restarts looping auto scroll at one page every 3000 ms. With none, the carousel is
		// hidden so a recycled row does not show another room's messages.
		if(mChatRoom.getmRollMsgs().size()>0){
			holder.mViewPager.setVisibility(View.VISIBLE);
			holder.mViewPager.setCycle(true);
			holder.mViewPager.setAdapter(new AutoViewPagerAdapter(mContext, mChatRoom.getmRollMsgs()));
			holder.mViewPager.setDirection(AutoScrollViewPager.LEFT);
			holder.mViewPager.setInterval(3000);
			holder.mViewPager.setAutoScrollDurationFactor(5f);
			holder.mViewPager.startAutoScroll();
		}else{
			holder.mViewPager.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Parses the first-half start, expected as yyyy-MM-dd HH:mm:ss, and keeps only its MM-dd part
	 * for the date label.
	 */
	private void setMatchStartTime(String firstHalf, TextView matchStartTimeView) {
		String date = TimeUtils.getFormatDate(TimeUtils.getTime(firstHalf, "yyyy-MM-dd HH:mm:ss"), "MM-dd");
		matchStartTimeView.setText(date);
	}

	/**
	 * Chooses the time label's text, background and bell icon, and the score text, from
	 * getMstate(). Running halves show elapsed minutes from the matching kickoff string, and
	 * pauses and abnormal states show a fixed word. State -1 drops the background and changes the
	 * text colour. A state that matches no branch leaves the time label's text and background as
	 * they were and sets an empty score.
	 */
	private void setMatchTime(String firstHalf, String secondHalf, TextView timeView, TextView scoreView) {
		long firstHalfMills = TimeUtils.getTime(firstHalf,"yyyy-MM-dd HH:mm:ss");
		long secondHalfMills = TimeUtils.getTime(secondHalf,"yyyy-MM-dd HH:mm:ss");
		long currentTime = System.currentTimeMillis();
		String score = "";
		// 0 means no icon, so only the two running-half states end up with the bell.
		int drawable = 0;
		// Reset first because the -1 branch switches to another colour, and a recycled row would
		// otherwise keep it.
		timeView.setTextColor(mContext.getResources().getColor(R.color.lottery_color1));
		if (mChatRoom.getMstate() == 0) { // 未开始
			timeView.setBackgroundResource(R.drawable.bg_time_green);
			timeView.setText(TimeUtils.getFormatDate(firstHalfMills, "HH:mm"));
			score = "VS";
		} else if (mChatRoom.getMstate() == 1) { // 上半场
			// Whole minutes since the first-half start, truncated by integer division: kickoff
			// 20:00:00 and now 20:23:40 gives 1,420,000 ms / 60,000 = 23, shown as 23'.
			int min = (int) ((currentTime-firstHalfMills)/(60*1000));
			timeView.setBackgroundResource(R.drawable.bg_time_red);
			timeView.setText(String.valueOf(min)+"'");
			score = mChatRoom.getHomescore()+"  :  "+mChatRoom.getGuestscore();
			drawable = R.drawable.icon_bell;
		} else if (mChatRoom.getMstate() == 2) { // 中场休息
			timeView.setBackgroundResource(R.drawable.bg_time_red);
			timeView.setText("中场休息");
			score = mChatRoom.getHomescore()+"  :  "+mChatRoom.getGuestscore();
		} else if (mChatRoom.getMstate() == 3) { // 下半场
			// Counted from the second-half start and then shifted by 45: 10 minutes 30 seconds in
			// gives 10 + 45, shown as 55'.
			int min = (int) ((currentTime-secondHalfMills)/(60*1000));
			timeView.setBackgroundResource(R.drawable.bg_time_red);
			timeView.setText(String.valueOf(min+45)+"'");
			score = mChatRoom.getHomescore()+"  :  "+mChatRoom.getGuestscore();
			drawable = R.drawable.icon_bell;
		} else if (mChatRoom.getMstate() == 4) { // 加时
			timeView.setBackgroundResource(R.drawable.bg_time_red);
			timeView.setText("加时");
			score = mChatRoom.getHomescore()+"  :  "+mChatRoom.getGuestscore();
		} else if (mChatRoom.getMstate() == -11) { // 待定
			timeView.setBackgroundResource(R.drawable.bg_time_red);
			timeView.setText("待定");
			score = "- -";
		} else if (mChatRoom.getMstate() == -12) { // 腰斩
			timeView.setBackgroundResource(R.drawable.bg_time_red);
			timeView.setText("腰斩");
			score = "- -";
		} else if (mChatRoom.getMstate() == -13) { // 中断
			timeView.setBackgroundResource(R.drawable.bg_time_red);
			timeView.setText("中断");
			score = mChatRoom.getHomescore()+"  :  "+mChatRoom.getGuestscore();
		} else if (mChatRoom.getMstate() == -14) { // 推迟
			timeView.setBackgroundResource(R.drawable.bg_time_red);
			timeView.setText("推迟");
			score = "VS";
		} else if (mChatRoom.getMstate() == -1) { // 完场
			timeView.setBackgroundColor(Color.TRANSPARENT);
			timeView.setText("已结束");
			timeView.setTextColor(mContext.getResources().getColor(R.color.lottery_color7));
			// Finished matches join the two scores with a dash instead of the colon used in the
			// other score-showing states.
			score = mChatRoom.getHomescore()+"  -  "+mChatRoom.getGuestscore();
		} else if (mChatRoom.getMstate() == -10) { // 取消
			timeView.setBackgroundResource(R.drawable.bg_time_red);
			timeView.setText("取消");
			score = "- -";
		}
		// Applied on every bind, so passing 0 clears a bell left on this view by an earlier
		// binding.
		timeView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
		scoreView.setText(score);
	}

	@Override
	public View refreshView() {
		return null;
	}

	/**
	 * Sets the inherited type tag to TYPE_COMPETITION_ITEM and keeps the room and Context that
	 * every later getView reads.
	 */
	public CompetitionChatRoomItem(Context context, ChatRoom chatRoom) {
		mType = TYPE_COMPETITION_ITEM;
		mChatRoom = chatRoom;
		mContext = context;
	}

	/**
	 * Caches the row's child views so rebinding skips findViewById; findViewAndCache attaches the
	 * holder to the row as the tag that getView reads back.
	 */
	static class ViewHolder {
		public ImageView mFlagView;
		public ImageView mHomeTeamIcon;
		public ImageView mVisitingTeamIcon;
		public TextView mHomeTeamNameView;
		public TextView mVisitingTeamNameView;
		public TextView mTimeView;
		public TextView mScoreView;
		public ProgressBar mProgressBar;

		public TextView mOnLineNumbView;
		public CircleImageView mAvatarView;
		public TextView mUserName;
		public TextView mRecommend;
		public TextView mHomeTeamSupportView;
		public TextView mVisitingTeamSupportView;
		public AutoScrollViewPager mViewPager;
		public TextView mMatchStartTime;

		public static ViewHolder findViewAndCache(View view) {
			ViewHolder holder = new ViewHolder();
			holder.mHomeTeamIcon = (ImageView) view
					.findViewById(R.id.iv_home_team);
			holder.mVisitingTeamIcon = (ImageView) view
					.findViewById(R.id.iv_visiting_team);
			holder.mHomeTeamNameView = (TextView) view
					.findViewById(R.id.tv_home_team);
			holder.mVisitingTeamNameView = (TextView) view
					.findViewById(R.id.tv_visiting_team);
			holder.mTimeView = (TextView) view.findViewById(R.id.tv_time);
			holder.mHomeTeamSupportView = (TextView) view.findViewById(R.id.tv_home_team_support_numb);
			holder.mVisitingTeamSupportView = (TextView) view.findViewById(R.id.tv_visiting_team_support_numb);
			holder.mScoreView = (TextView) view.findViewById(R.id.tv_score);
			holder.mProgressBar = (ProgressBar) view.findViewById(R.id.progress);

			holder.mOnLineNumbView = (TextView) view
					.findViewById(R.id.tv_online_number);
			holder.mUserName = (TextView) view.findViewById(R.id.tv_username);
			holder.mAvatarView = (CircleImageView) view
					.findViewById(R.id.iv_avatar);
			holder.mRecommend = (TextView) view.findViewById(R.id.tv_recommend);
			holder.mViewPager = (AutoScrollViewPager) view.findViewById(R.id.viewpager);
			holder.mFlagView = (ImageView) view.findViewById(R.id.ib_flag);
			holder.mMatchStartTime = (TextView) view.findViewById(R.id.tv_match_start_time);
			// The reuse branch of getView casts this tag back, so without it a recycled row would
			// yield null.
			view.setTag(holder);
			return holder;
		}
	}
}
