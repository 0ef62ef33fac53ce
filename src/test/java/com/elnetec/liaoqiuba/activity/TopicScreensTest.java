/*
 * Exercises TopicActivity's topic grid and TopicItemActivity's topic page against a local server,
 * covering following, sharing, and paging by pull-up and pull-down. Each test starts its own
 * server, some with a hook that edits the JSON data before it is served, and tearDown stops
 * whichever server mServer holds last. Row counts on the topic page leave out its two header rows.
 * Pulls are driven by drags on the pull-to-refresh parent, and a private flag read by reflection
 * tells when a pull has ended.
 */
package com.elnetec.liaoqiuba.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.TestServer;
import com.elnetec.liaoqiuba.entity.TopicModel;
import com.elnetec.liaoqiuba.pull.PullToRefreshBase;
import com.elnetec.liaoqiuba.pull.PullToRefreshGridView;
import com.elnetec.liaoqiuba.pull.PullToRefreshListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.StandInServer;

/** The topic tab and a topic's page: header, items, follow, share, paging. */
@RunWith(RobolectricTestRunner.class)
public class TopicScreensTest {
	/**
	 * Tests reassign this when they restart the server, so tearDown stops the current one.
	 */
	private StandInServer mServer;
	private ActivityController<TopicItemActivity> mController;
	/**
	 * Set by open(); rows() is only valid after open has run.
	 */
	private PullToRefreshListView mPtr;

	@After
	public void tearDown() {
		mServer.stop();
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens a topic as MyFollowList does; waits for its header (two header rows) and rows. */
	private TopicItemActivity open(String fid, int rows) {
		// The share extras travel unchanged, which is why the share button later hands "u" on to
		// ShareActivity.
		Intent intent = new Intent().putExtra("fid", fid).putExtra("shareTitle", "t").putExtra("shareUrl", "u")
				.putExtra("shareContent", "c").putExtra("shareImg", "i");
		mController = Robolectric.buildActivity(TopicItemActivity.class, intent).setup();
		mPtr = (PullToRefreshListView) mController.get().findViewById(R.id.live_list);
		TestServer.await(() -> rows() == rows);
		return mController.get();
	}

	private int rows() {
		// Subtracts the two header rows from the list count, so a count of 12 gives 10 rows.
		return mPtr.getRefreshableView().getCount() - 2;
	}

	@Test
	public void topicsListedAndOpenOnlyForAUser() {
		mServer = TestServer.start();
		TopicActivity a = Robolectric.buildActivity(TopicActivity.class).setup().get();
		GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.video_list)).getRefreshableView();
		TestServer.await(() -> grid.getAdapter().getCount() == 2);
		// Position 1 is the second topic (fid 2). With no user logged in, the click goes to
		// LoginActivity instead.
		grid.performItemClick(null, 1, 1);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		LiveActivityTest.logIn("t");
		grid.performItemClick(null, 1, 1);
		Intent topic = shadowOf(a).getNextStartedActivity();
		assertEquals(TopicItemActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("2", topic.getStringExtra("fid"));
		// The TopicModel travels serialized and already carries its share link built from the base
		// URL.
		assertEquals(mServer.getBaseUrl() + "share/topic/2", ((TopicModel) topic.getSerializableExtra("mTopicModel")).getShare());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		// A single back press only warns with the press-again-to-exit toast.
		a.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void topicHeaderItemsShareAndFollow() {
		mServer = TestServer.start();
		LiveActivityTest.logIn("t");
		TopicItemActivity a = open("2", 2);
		assertEquals("Premier League Weekly", text(a, R.id.topic_name));
		assertEquals("关注", text(a, R.id.topic_follow_text));

		// Position 2 is the first item after the two headers, and it opens page/topic2-1.html as a
		// VIEW Intent.
		mPtr.getRefreshableView().performItemClick(null, 2, 2);
		Intent link = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(mServer.getBaseUrl() + "page/topic2-1.html", link.getDataString());
		a.findViewById(R.id.title_bar_right_tv).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("u", share.getStringExtra("shareUrl"));

		a.findViewById(R.id.topic_follow).performClick();
		// topic_follow_ shows the follow count as text: it goes to 1 after following and back to 0
		// after unfollowing.
		TestServer.await(() -> "1".equals(text(a, R.id.topic_follow_)));
		assertEquals("已关注", text(a, R.id.topic_follow_text));
		a.findViewById(R.id.topic_follow).performClick();
		TestServer.await(() -> "0".equals(text(a, R.id.topic_follow_)));
		assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.topic_hot)).setText("");
		mController.pause().resume(); // page 1 again; the view was counted once
		TestServer.await(() -> "513".equals(text(a, R.id.topic_hot)));
	}

	@Test
	public void failedFollowKeepsStateAndOfflineStopsRefreshing() {
		mServer = TestServer.start();
		LiveActivityTest.logIn("t");
		TopicItemActivity a = open("1", 3);
		assertEquals("已关注", text(a, R.id.topic_follow_text));
		// With the server stopped the follow request fails. The page must stay followed, so the
		// next click after restarting is still an unfollow.
		mServer.stop();
		a.findViewById(R.id.topic_follow).performClick();
		TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		mServer = TestServer.start();
		a.findViewById(R.id.topic_follow).performClick(); // still an unfollow
		TestServer.await(() -> "0".equals(text(a, R.id.topic_follow_)));

		ConnectivityManager cm = (ConnectivityManager) LotteryApp.getInst().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Clearing earlier toasts leaves only the two offline ones to count.
		ShadowToast.reset();
		mPtr.setRefreshing(); // the second pull is taken only if the first ended
		mPtr.setRefreshing();
		// Offline, the first pull must end at once with a toast. The second pull is then taken as
		// well and shows a second toast.
		assertEquals(2, ShadowToast.shownToastCount());
	}


	/** Topic 1 with 12 items and 11 topics, so there is a second page of each. */
	private static void secondPages(JsonObject root) {
		JsonArray topics = root.getAsJsonArray("topics");
		JsonArray items = topics.get(0).getAsJsonObject().getAsJsonArray("items");
		// Nine rounds grow topic 1's items from 3 to 12 by copying the first item, and grow the
		// topics from 2 to 11 with ids 90 to 98.
		for (int i = 0; i < 9; i++) {
			items.add(items.get(0).deepCopy());
			JsonObject topic = topics.get(1).getAsJsonObject().deepCopy();
			topic.addProperty("id", "9" + i);
			topics.add(topic);
		}
	}

	@Test
	public void pullUpAppendsThenPullDownAndReturnReloadPageOne() throws Exception {
		mServer = TestServer.startWith(TopicScreensTest::secondPages);
		LiveActivityTest.logIn("t");
		// Page one shows 10 of the 12 items. A pull-up appends the last 2, while a pull-down or a
		// return to the screen reloads page one only.
		open("1", 10);
		pullUp(mPtr.getRefreshableView());
		TestServer.await(() -> rows() == 12);
		mPtr.setRefreshing();
		TestServer.await(() -> rows() == 10);
		pullUp(mPtr.getRefreshableView());
		TestServer.await(() -> rows() == 12);
		mController.pause().resume();
		TestServer.await(() -> rows() == 10);

		TopicActivity t = Robolectric.buildActivity(TopicActivity.class).setup().get();
		GridView grid = ((PullToRefreshGridView) t.findViewById(R.id.video_list)).getRefreshableView();
		TestServer.await(() -> grid.getCount() == 10);
		pullUp(grid);
		TestServer.await(() -> grid.getCount() == 11);
		// Position 10 is the last copied topic, id 98, which arrives on page two.
		assertEquals("98", ((TopicModel) grid.getItemAtPosition(10)).getId());
	}

	@Test
	public void failedPullUpAsksForTheSamePageAgain() throws Exception {
		mServer = TestServer.startWith(TopicScreensTest::secondPages);
		LiveActivityTest.logIn("t");
		open("1", 10);
		PullToRefreshGridView grid = (PullToRefreshGridView) Robolectric.buildActivity(TopicActivity.class).setup().get()
				.findViewById(R.id.video_list);
		TestServer.await(() -> grid.getRefreshableView().getCount() == 10);
		// Both pull-ups fail while the server is down. The retries against the restarted server
		// must then reach 12 rows and 11 cells, so the failed page was asked for again and not
		// skipped.
		mServer.stop();
		pullUp(mPtr.getRefreshableView());
		pullUp(grid.getRefreshableView());
		TestServer.await(() -> !refreshing(mPtr) && !refreshing(grid));
		mServer = TestServer.startWith(TopicScreensTest::secondPages);
		pullUp(mPtr.getRefreshableView());
		pullUp(grid.getRefreshableView());
		TestServer.await(() -> rows() == 12 && grid.getRefreshableView().getCount() == 11);
	}

	/** Whether a pull is still being answered. */
	static boolean refreshing(PullToRefreshBase<?> ptr) {
		try {
			// Reads PullToRefreshBase's private mRefreshing field. If the field is missing, the
			// test fails with an AssertionError.
			Field f = PullToRefreshBase.class.getDeclaredField("mRefreshing");
			f.setAccessible(true);
			return f.getBoolean(ptr);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void pullUp(AbsListView list) {
		// Selecting the last item and idling the looper lays the list out at its end. The drag on
		// the parent from y 300 to y 20 then counts as a pull-up from the bottom.
		list.setSelection(list.getCount() - 1);
		ShadowLooper.idleMainLooper();
		GuideNewActivityTest.drag((View) list.getParent(), 300, 20);
	}
}
