/*
 * Shows the user's messages as a pull-to-refresh list, newest first. Opening the screen stores the
 * current time in shared preferences under KEY_MY_NEWS_TIME. 150 ms after setup the frame
 * refreshes by itself, which calls getData. getData fetches the messages and, on status 1000,
 * refills mMsgList with sorted MyMsgItem wrappers before notifying the adapter built on that list.
 */
package com.elnetec.liaoqiuba.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestHandle;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.utils.DimensionPixelUtil;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.adapter.BaseMsgItem;
import com.elnetec.liaoqiuba.adapter.ChatMsgListAdapter;
import com.elnetec.liaoqiuba.adapter.MyMsgItem;
import com.elnetec.liaoqiuba.entity.MyNews;
import com.elnetec.liaoqiuba.net.InfoAPIMyNews;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyNewsActivity extends Activity{
	/**
	 * Preference key holding the time this screen was last opened, written in onCreate.
	 */
	public static final String KEY_MY_NEWS_TIME = "myNewSTime";
	private PtrClassicFrameLayout mPtrFrame;
	private ListView mListView;
	private List<BaseMsgItem> mMsgList;
	private ChatMsgListAdapter mAdapter;
	private TextView mTitleView;
	private ImageView mRightView;
	private ImageView mLeftImage;
	private LinearLayout mLeftView;
	private MsgItemComparator mComparator = new MsgItemComparator();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_news);
		
		// commit writes synchronously, so the time is stored before the list is set up.
		LotteryApp.getInst().getSharedPreferences().edit().putLong(KEY_MY_NEWS_TIME, System.currentTimeMillis()).commit();
		initTitleView();
		initList();
	}
	
	private void initTitleView() {
		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		mRightView = (ImageView) findViewById(R.id.title_bar_right_tv);
		mLeftImage = (ImageView) findViewById(R.id.title_bar_left_image);
		mLeftView = (LinearLayout) findViewById(R.id.title_bar_left_iv);
		
		mRightView.setVisibility(View.GONE);
		mRightView.setImageResource(R.drawable.local_video_share);
		mRightView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		mLeftImage.setImageResource(R.drawable.back_icon);
		mLeftView.setVisibility(View.VISIBLE);
		mLeftView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mTitleView.setText("我的消息");
	}
	
	private void initList() {
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.refresh);
		mListView = (ListView) findViewById(R.id.list);
		
		// Material-style header in the app's blue, padded 15 dp above and 10 dp below. It is
		// registered as a UI handler so that it animates with the pull.
		final MaterialHeader header = new MaterialHeader(this);
		header.setColorSchemeColors(new int[]{getResources().getColor(R.color.blue)});
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		header.setPadding(0, (int)DimensionPixelUtil.dip2px(this, 15), 0, (int)DimensionPixelUtil.dip2px(this, 10));
		header.setPtrFrameLayout(mPtrFrame);
		// The loading indicator stays at least 500 ms even if the request returns sooner, and the
		// header then takes 1000 ms to close.
		mPtrFrame.setLoadingMinTime(500);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setHeaderView(header);
		mPtrFrame.addPtrUIHandler(header);
		// Posted 150 ms later on the main thread, so it cannot run before onCreate returns; by
		// then the PtrHandler and adapter set below are in place.
		mPtrFrame.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPtrFrame.autoRefresh(true);
			}
		}, 150);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View headerView) {
                // Refresh is only allowed when the library's default check finds mListView at its
                // top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }
        });
		
		// getData fills this same list instance in place and then calls notifyDataSetChanged on
		// the adapter built from it.
		mMsgList = new ArrayList<BaseMsgItem>();
		mAdapter = new ChatMsgListAdapter(this, mMsgList);
		
		mListView.setAdapter(mAdapter);
	}
	
	/**
	 * Returns the handle from YouyRestClient.execute. The refresh header is closed for every
	 * status, before the status is checked.
	 */
	private RequestHandle getData() {
		InfoAPIMyNews api = new InfoAPIMyNews();
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				mPtrFrame.refreshComplete();
				// On status 1000 the old items are cleared even when the new list is empty, so an
				// empty response empties the screen. Other statuses keep the previous items on
				// screen.
				if (response.status == 1000) {
					if(mMsgList.size()>0)mMsgList.clear();
					List<MyNews> list = ((InfoAPIMyNews.InfoAPIMyNewsResponse) response).mList;
					if (list.size() > 0) {
						if(mMsgList.size()>0)mMsgList.clear();
						for(MyNews news:list){
							mMsgList.add(new MyMsgItem(MyNewsActivity.this, news));
						}
						// Sorts descending by getTime, so times 300, 100 and 200 end up as 300,
						// 200, 100.
						Collections.sort(mMsgList, mComparator);
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		return YouyRestClient.execute(api);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Returns -1 when lhs has the larger time, putting newer items first. Equal times give 0, and
	 * because Collections.sort is stable, those items keep their arrival order.
	 */
	class MsgItemComparator implements Comparator<BaseMsgItem> {
		@Override
		public int compare(BaseMsgItem lhs, BaseMsgItem rhs) {
			return lhs.getTime() > rhs.getTime() ? -1 : (lhs.getTime() < rhs.getTime() ? 1 : 0);
		}
	}
}
