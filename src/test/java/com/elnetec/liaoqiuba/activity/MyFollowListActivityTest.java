package com.elnetec.liaoqiuba.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;

import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.TestServer;
import com.elnetec.liaoqiuba.pull.PullToRefreshGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyFollowListActivityTest {
	private StandInServer server;

	@Before
	public void setUp() {
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void followsListedAndOpenTheirScreens() {
		SettingsActivityTest.signIn("1001", 1);
		MyFollowListActivity a = Robolectric.buildActivity(MyFollowListActivity.class).setup().get();
		GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.video_list)).getRefreshableView();
		TestServer.await(() -> grid.getAdapter().getCount() == 2);
		assertEquals(View.GONE, a.findViewById(R.id.no_follow).getVisibility());
		grid.performItemClick(null, 1, 1); // topic 1
		Intent topic = shadowOf(a).getNextStartedActivity();
		assertEquals(TopicItemActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("1", topic.getStringExtra("fid"));
		grid.performItemClick(null, 0, 0); // anchor 2001, live: a token is fetched for the player
		TestServer.await(() -> LotteryApp.getInst().mUserModel.getUser().getToken() != null);
		assertEquals("101", LotteryApp.getInst().mCid);
	}

	@Test
	public void offlineSaysSoAndStopsRefreshing() {
		ConnectivityManager cm = (ConnectivityManager) LotteryApp.getInst().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		SettingsActivityTest.signIn("1001", 1);
		MyFollowListActivity a = Robolectric.buildActivity(MyFollowListActivity.class).setup().get();
		assertEquals("网络无法连接，请重试", ShadowToast.getTextOfLatestToast());
		PullToRefreshGridView grid = (PullToRefreshGridView) a.findViewById(R.id.video_list);
		ShadowToast.reset();
		grid.setRefreshing(); // pull down twice: the second is taken only if the first ended
		grid.setRefreshing();
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
