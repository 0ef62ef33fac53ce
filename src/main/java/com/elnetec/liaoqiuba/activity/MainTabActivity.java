/*
 * Hosts three tabs (video topics, matches and personal settings) after initializing ShareSDK. A
 * click on the personal tab is intercepted: with no user in the user model it goes to login
 * instead of switching tabs. The personal tab opens first when the "from" extra equals "geren",
 * and the match tab opens first otherwise.
 */
package com.elnetec.liaoqiuba.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TabHost;

import cn.sharesdk.framework.ShareSDK;

import com.umeng.analytics.MobclickAgent;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.utils.TabsUtil;

@SuppressWarnings("deprecation")
public class MainTabActivity extends TabActivity {

	private TabHost mTabHost;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		//-----------分享与收藏------------
		ShareSDK.initSDK(getApplicationContext());
		ShareSDK.removeCookieOnAuthorize(true); 
		//-----------分享与收藏------------
		initTabHost();
	}

	void initTabHost() {
		Intent topicIntent = new Intent(this, TopicActivity.class); 
		topicIntent.putExtra("videoTitle", "videoTitle");
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		TabsUtil.addTab(mTabHost, getString(R.string.video), R.drawable.tab_nav_icon_video_selector, 0, topicIntent);
		TabsUtil.addTab(mTabHost, getString(R.string.match), R.drawable.tab_nav_icon_match_selector, 1, new Intent(this, LiveActivity.class));
		TabsUtil.addTab(mTabHost, getString(R.string.personal), R.drawable.tab_nav_icon_person_selector, 2, new Intent(this, SettingsActivity.class));
		String from =getIntent().getStringExtra("from");
		// Replaces the click handling of the tab widget's child 2, so that tab is only selected
		// here, after the login check.
		mTabHost.getTabWidget().getChildAt(2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(LotteryApp.getInst().mUserModel.getUser() == null){
					TabsUtil.toLogin(MainTabActivity.this);
				}else{
					mTabHost.setCurrentTab(2);
				}
			}
		});
		// A null or empty "from" extra falls through to tab 1.
		if(!TextUtils.isEmpty(from)&&from.equals("geren"))
			mTabHost.setCurrentTab(2);
		else
			mTabHost.setCurrentTab(1);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent session reporting is paired: onResume and onPause each report to it.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
