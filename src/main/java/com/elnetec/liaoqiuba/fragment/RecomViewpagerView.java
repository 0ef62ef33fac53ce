/*
 * Builds a horizontally paged strip of recommended live entries, three per page, inside an
 * inflated layout returned by getView. The constructor only inflates the container and finds the
 * ViewPager; setData must be called before anything is shown. setData splits the list into pages
 * and binds each slot's image, name and live badge. It stores the entry's list index as the
 * image's view id, so the shared onClickListener can find the entry again. A click needs a
 * logged-in user. A live entry launches the external player plugin with the user's token, fetching
 * a token first through getUserToken when the stored one is empty. Any other entry opens the
 * anchor's detail screen.
 */
package com.elnetec.liaoqiuba.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralefen.sdk.BralefenPluginUtils;
import com.solrinex.sdk.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.activity.AnchorActivity;
import com.elnetec.liaoqiuba.adapter.ViewPagerAdapter;
import com.elnetec.liaoqiuba.model.LiveListModel;
import com.elnetec.liaoqiuba.net.NetUtil;
import com.elnetec.liaoqiuba.utils.ImageUtil;
import com.elnetec.liaoqiuba.utils.TabsUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class RecomViewpagerView {
	private LinearLayout mView;
	private ListView mParentView;
	private Context mContext;
	private List<LiveListModel> mList;
	private int mTotalCount;
	private ArrayList<View> listViews;
	private ViewPager mViewPager;
	public ViewPagerAdapter mAdapter;
	private int mCurPos;
	private int mPageStart;
	private ImageView mCloseView;
	private static final int MAX_ADVERTISE_PAGE_SIZE = 5;
	private static final int ADVERTISE_SWITCH_INTERVAL = 3000;
	/**
	 * Written by PageChangeListener each time the pager selects a page.
	 */
	private int mSelectedPage;

	public View getView() {
		return mView;
	}

	public RecomViewpagerView(Context context, ListView view) {
		mContext = context;
		mParentView = view;
		mView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.recom_viewpager, null);
		mViewPager = (ViewPager) mView.findViewById(R.id.vPagerlive);
		listViews = new ArrayList<View>();
	}

	public void setData(List<LiveListModel> list) {
		// Old pages are dropped so a repeated setData rebuilds the pager instead of appending; a
		// fresh adapter is set at the end.
		listViews.clear();
		mList = list;
		// This index walks through the list across all pages, so entries fill the pages in order.
		int index = 0;
		// The page count is size divided by 3, rounded up. For example, 7 entries give 7/3 = 2
		// with remainder 1, so 3 pages; 6 entries give 2 pages; an empty list gives 0 pages and an
		// empty adapter.
		if (list.size() % 3 > 0) {
			mTotalCount = (list.size() / 3) + 1;
		} else {
			mTotalCount = (list.size() / 3);
		}
		for (int i = 0; i < mTotalCount; i++) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.recom_live_item, null);
			RelativeLayout slotView1 = (RelativeLayout) view.findViewById(R.id.recom_bg1);
			RelativeLayout slotView2 = (RelativeLayout) view.findViewById(R.id.recom_bg2);
			RelativeLayout slotView3 = (RelativeLayout) view.findViewById(R.id.recom_bg3);
			ImageView imageView1 = (ImageView) view.findViewById(R.id.recom_imageView1);
			ImageView imageView2 = (ImageView) view.findViewById(R.id.recom_imageView2);
			ImageView imageView3 = (ImageView) view.findViewById(R.id.recom_imageView3);
			ImageView typeView1 = (ImageView) view.findViewById(R.id.recom_type_image1);
			ImageView typeView2 = (ImageView) view.findViewById(R.id.recom_type_image2);
			ImageView typeView3 = (ImageView) view.findViewById(R.id.recom_type_image3);
			TextView nameView1 = (TextView) view.findViewById(R.id.recom_name1);
			TextView nameView2 = (TextView) view.findViewById(R.id.recom_name2);
			TextView nameView3 = (TextView) view.findViewById(R.id.recom_name3);
			// The position of the first entry on page i.
			mPageStart = i * 3;
			// Each slot consumes the next entry only if one is left. Missing slots become
			// INVISIBLE rather than GONE, so the filled slots keep their positions; only the last
			// page can be short.
			if (index < list.size()) {
				ImageLoader.getInstance().displayImage(mList.get(index).getUimg(), imageView1,
						ImageUtil.getImageOptionsNew(250, R.drawable.zt_dfailt));
				nameView1.setText(mList.get(index).getUname());
				Log.i("lqb", "getLiveData---->" + mList.get(index).getStatus());
				// The badge is set only for status 1, chosen by comparing getSex() with the
				// literal; other statuses keep the badge background from the layout.
				if (mList.get(index).getStatus() == 1) {
					if (mList.get(index).getSex().equals("男")) {
						typeView1.setBackgroundResource(R.drawable.index_live_small2);
					} else {
						typeView1.setBackgroundResource(R.drawable.index_live_small1);
					}
				}
				// setSelected(true) is the state a TextView needs to run a marquee, if the layout
				// asks for one.
				nameView1.requestFocusFromTouch();
				nameView1.setSelected(true);
				// The view id is replaced by the list index. For example, the second slot on page
				// 2 gets id 4, and onClickListener reads it back with v.getId() to index mList.
				imageView1.setId(index);
				imageView1.setOnClickListener(onClickListener);
				index++;
			} else {
				slotView1.setVisibility(View.INVISIBLE);
			}
			if (index < list.size()) {
				Log.i("lqb", "getLiveData---->" + mList.get(index).getStatus());
				if (mList.get(index).getStatus() == 1) {
					if (mList.get(index).getSex().equals("男")) {
						typeView2.setBackgroundResource(R.drawable.index_live_small2);
					} else {
						typeView2.setBackgroundResource(R.drawable.index_live_small1);
					}
				}
				imageView2.setOnClickListener(onClickListener);
				imageView2.setId(index);
				ImageLoader.getInstance().displayImage(mList.get(index).getUimg(), imageView2,
						ImageUtil.getImageOptionsNew(250, R.drawable.zt_dfailt));
				nameView2.setText(mList.get(index).getUname());
				nameView2.requestFocusFromTouch();
				nameView2.setSelected(true);
				index++;
			} else {
				slotView2.setVisibility(View.INVISIBLE);
			}
			if (index < list.size()) {
				Log.i("lqb", "getLiveData---->" + mList.get(index).getStatus());
				imageView3.setId(index);
				if (mList.get(index).getStatus() == 1) {
					if (mList.get(index).getSex().equals("男")) {
						typeView3.setBackgroundResource(R.drawable.index_live_small2);
					} else {
						typeView3.setBackgroundResource(R.drawable.index_live_small1);
					}
				}
				imageView3.setOnClickListener(onClickListener);
				ImageLoader.getInstance().displayImage(mList.get(index).getUimg(), imageView3,
						ImageUtil.getImageOptionsNew(250, R.drawable.zt_dfailt));
				nameView3.setText(mList.get(index).getUname());
				nameView3.requestFocusFromTouch();
				nameView3.setSelected(true);
				index++;
			} else {
				slotView3.setVisibility(View.INVISIBLE);
			}
			listViews.add(view);
		}
		mAdapter = new ViewPagerAdapter(listViews);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new PageChangeListener());
	}

	/**
	 * Every slot image shares this listener, and it resolves the tapped entry through the index
	 * stored as the view id.
	 */
	public View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (LotteryApp.getInst().mUserModel.getUser() != null) {
				if (mList.get(v.getId()).getStatus() == 1) {
					// The entry's cid is stored on the app singleton before the player is launched
					// or a token is fetched.
					LotteryApp.getInst().mCid = mList.get(v.getId()).getCid();
					String token = LotteryApp.getInst().mUserModel.getUser().getToken();
					// With an empty token, the launch is deferred to the getUserToken callback,
					// which launches only after a token arrives.
					if (!TextUtils.isEmpty(token)) {
						Bundle args = new Bundle();
						args.putString("liveId", mList.get(v.getId()).getHj_liveid());
						Log.i("live", "liveid--->" + mList.get(v.getId()).getHj_liveid() + "  userName--->"
								+ LotteryApp.getInst().mUserModel.getUser().getUserName() + "uid---->"
								+ LotteryApp.getInst().mUserModel.getUser().getUserId());
						launch(String.valueOf(LotteryApp.getInst().mUserModel.getUser().getUserId()),
								LotteryApp.getInst().mUserModel.getUser().getUserName(),
								LotteryApp.getInst().mUserModel.getUser().getToken(), "action.com.bralefen.live.player",
								args);
					} else {
						getUserToken(LotteryApp.getInst().mUserModel.getUser().getUserId(),
								mList.get(v.getId()).getHj_liveid());
					}
				} else {
					// 跳转到主播详情
					Intent intent = new Intent(mContext, AnchorActivity.class);
					intent.putExtra("uid", "" + mList.get(v.getId()).getUid());
					mContext.startActivity(intent);
				}
			} else {
				// Logged-out taps on any entry go to the login flow instead.
				TabsUtil.toLogin(mContext);
			}
		}
	};

	/**
	 * Only page selection is tracked; the scroll callbacks are left empty.
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		// 当滑动状态改变时调用
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		// 当当前页面被滑动时调用
		// 参数position :当前页面，及你点击滑动的页面
		// 参数positionOffset:当前页面偏移的百分比
		// 参数positionOffsetPixels:当前页面偏移的像素位置
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		// 当新的页面被选中时调用
		// 参数:当前选中的页面
		@Override
		public void onPageSelected(int position) {
			mSelectedPage = position;
		}
	}

	private void launch(String uid, String userName, String token, String action, Bundle args) {
		Log.i("hj", "onlaunch0");
		// Launch does nothing when the plugin is not installed, with no message to the user.
		if (BralefenPluginUtils.isInstalled(mContext)) {
			Log.i("hj", "onlaunch1");
			BralefenPluginUtils.launch(mContext, "liaoqiuba", uid, userName, token, action, args);
		}
	}

	/**
	 * Fetches a token for uid, then launches the player for liveId the same way the click handler
	 * does.
	 */
	private void getUserToken(String uid, final String liveId) {
		NetUtil.getToken(uid, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// The body is decoded as UTF-8 JSON. A parse error or a missing "token" key
					// ends in the catch, which shows a toast instead of launching.
					String responseString = new String(responseBody, "UTF-8");
					JSONObject json = new JSONObject(responseString);
					String token = json.getString("token");
					// The token is saved on the cached user, so later clicks take the direct
					// launch path without another request.
					LotteryApp.getInst().mUserModel.getUser().setToken(token);
					Log.i("token", "token received");
					Bundle args = new Bundle();
					args.putString("liveId", liveId);
					Log.i("live", "liveid--->" + liveId + "  userName--->"
							+ LotteryApp.getInst().mUserModel.getUser().getUserName() + "uid---->"
							+ LotteryApp.getInst().mUserModel.getUser().getUserId());
					launch(String.valueOf(LotteryApp.getInst().mUserModel.getUser().getUserId()),
							LotteryApp.getInst().mUserModel.getUser().getUserName(),
							LotteryApp.getInst().mUserModel.getUser().getToken(), "action.com.bralefen.live.player",
							args);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "暂无直播数据", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Any HTTP failure only shows a toast; no retry is made.
				Toast.makeText(mContext, "网络无法连接，请重试", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
