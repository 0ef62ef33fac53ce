/*
 * Shows the new-user guide as vertically paged views and, on tapping the enter image, opens
 * MainTabActivity. Opening it records the toGuide flag in shared preferences at once, so the guide
 * counts as seen even if the user leaves before the last page. The from extra decides the exit:
 * the value geren forwards all intent extras to the main tab and lets back close the guide.
 */
package com.elnetec.liaoqiuba.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.entity.UserInfo;
import com.elnetec.liaoqiuba.utils.VerticalLinearLayout;

public class GuideNewActivity extends BaseActivity{
	private VerticalLinearLayout mMainLayout;
	private SharedPreferences.Editor mEditor;	
	private UserInfo mUserInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_new);
		mEditor = LotteryApp.getInst().getSharedPreferences().edit();
		mUserInfo = LotteryApp.getInst().mUserModel.getUser();
		// commit writes the flag synchronously during onCreate, before the user has paged at all.
		mEditor.putBoolean("toGuide", true).commit();	//记录已看过新手引导
		mMainLayout = (VerticalLinearLayout) findViewById(R.id.id_main_ly);
		ImageView enterView = (ImageView) findViewById(R.id.iv_5);
		//点击以后跳到主页
		enterView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opened without from = "geren" (first or repeat visit) the guide goes to the main
				// tab; with it, the block below passes the extras on (personal tab).
				if (!"geren".equals(getIntent().getStringExtra("from"))) {
					Intent intent = new Intent(getApplicationContext(),MainTabActivity.class);
					startActivity(intent);
					GuideNewActivity.this.finish();
				}
				
				String from = getIntent().getStringExtra("from");
				if (!TextUtils.isEmpty(from) && from.equals("geren")) {
					Intent intent = new Intent(getApplicationContext(),MainTabActivity.class);
					Bundle bundle = getIntent().getExtras();
					// from is non-empty on this path, so getExtras() holds at least it and is not
					// null.
					intent.putExtras(bundle);
					startActivity(intent);
					GuideNewActivity.this.finish();
				}
				
				
			}
		});
		
		mMainLayout.setOnPageChangeListener(new VerticalLinearLayout.OnPageChangeListener() {
			
			@Override
			public void onPageChange(int currentPage) {
			}
		});
	}
	@Override
	protected void onResume() {
	    super.onResume();
	    // StatService resume and pause are paired with the activity lifecycle for page statistics.
	    StatService.onResume(this);
	}
	@Override
	protected void onPause() {
	    super.onPause();
	    StatService.onPause(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    // With from = geren back calls finish; super.onKeyDown still runs afterwards for every
		    // key and its result is returned.
		    String from = getIntent().getStringExtra("from");
			if (!TextUtils.isEmpty(from) && from.equals("geren")) {
			    finish();
			}
			
		}
		return super.onKeyDown(keyCode, event);
	}
}
