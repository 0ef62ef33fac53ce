/*
 * Covers MyFollowListActivity, which lists the signed-in user's follows in a pull-to-refresh grid
 * and opens a screen for each kind of entry. The first test adds a follow on the server through
 * NetUtil and waits for the reply. It then opens the list and clicks each of three cells: a topic,
 * an anchor who is not live, and a live anchor whose click goes to the player plugin. The second
 * test runs with no active network and checks the offline toast and that refreshing can start
 * again.
 */
package com.elnetec.liaoqiuba.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;

import com.bralefen.sdk.BralefenPluginUtils;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.TestServer;
import com.elnetec.liaoqiuba.net.NetUtil;
import com.elnetec.liaoqiuba.pull.PullToRefreshGridView;
import com.solrinex.sdk.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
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
	public void followsListedAndOpenTheirScreens() throws Exception {
		LiveActivityTest.installPlugin();
		SettingsActivityTest.signIn("1001", 1);
		// A one-element array lets the anonymous handler set the flag that the wait reads.
		boolean[] done = new boolean[1];
		NetUtil.getFollow(2003, "1001", "1", new AsyncHttpResponseHandler() { // 2003 is not live
			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				done[0] = true;
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
			}
		});
		// Waits until the server has the follow, so the list's first load includes it.
		TestServer.await(() -> done[0]);
		MyFollowListActivity a = Robolectric.buildActivity(MyFollowListActivity.class).setup().get();
		GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.video_list)).getRefreshableView();
		// Three follows are expected, and the empty-list view is hidden.
		TestServer.await(() -> grid.getAdapter().getCount() == 3);
		assertEquals(View.GONE, a.findViewById(R.id.no_follow).getVisibility());
		// Grid positions have no header offset here.
		grid.performItemClick(null, 2, 2); // topic 1
		Intent topic = shadowOf(a).getNextStartedActivity();
		assertEquals(TopicItemActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("1", topic.getStringExtra("fid"));
		// Position 1 is anchor 2003, just followed; since that anchor is not live, the click opens
		// the anchor's page.
		grid.performItemClick(null, 1, 1);
		Intent anchor = shadowOf(a).getNextStartedActivity();
		assertEquals(AnchorActivity.class.getName(), anchor.getComponent().getClassName());
		assertEquals("2003", anchor.getStringExtra("uid"));
		grid.performItemClick(null, 0, 0); // anchor 2001, live: a token is fetched for the player
		// peek leaves the intent queued so the next line can take it and check it.
		TestServer.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(BralefenPluginUtils.ENTRY_ACTIVITY, shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("101", LotteryApp.getInst().mCid);
	}

	@Test
	public void offlineSaysSoAndStopsRefreshing() {
		ConnectivityManager cm = (ConnectivityManager) LotteryApp.getInst().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the activity reports being offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		SettingsActivityTest.signIn("1001", 1);
		MyFollowListActivity a = Robolectric.buildActivity(MyFollowListActivity.class).setup().get();
		assertEquals("网络无法连接，请重试", ShadowToast.getTextOfLatestToast());
		PullToRefreshGridView grid = (PullToRefreshGridView) a.findViewById(R.id.video_list);
		// Clears earlier toasts so the count below covers only the two refreshes.
		ShadowToast.reset();
		grid.setRefreshing(); // pull down twice: the second is taken only if the first ended
		grid.setRefreshing();
		// Each refresh shows the offline toast, so two toasts mean the first refresh ended before
		// the second began.
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
