/*
 * Drives LiveActivity under Robolectric against a local test server from TestServer, reading its
 * live list through the inner ListView of the pull-to-refresh view. Each test starts its own
 * server into mServer, and tearDown stops it, so every test has to assign mServer before anything
 * can throw. The row helpers add the header view count, because header views sit before the data
 * rows. logIn and installPlugin are package-level so other activity tests can reuse them to put a
 * user into the app's UserModel and to register the player plugin.
 */
package com.elnetec.liaoqiuba.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.bralefen.sdk.BralefenPluginUtils;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.TestServer;
import com.elnetec.liaoqiuba.entity.UserInfo;
import com.elnetec.liaoqiuba.model.LiveListModel;
import com.elnetec.liaoqiuba.pull.PullToRefreshListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

/** The match tab: live list paging, unreadable replies, and a row opening the player plugin or the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
	/**
	 * Set by each test; tearDown stops whichever server it holds last, which is why the paging
	 * test reassigns it after restarting.
	 */
	private StandInServer mServer;
	/**
	 * The inner ListView, set by start or directly by a test; header views come before the data
	 * rows.
	 */
	private ListView mList;

	@After
	public void tearDown() {
		mServer.stop();
	}

	/**
	 * Builds and sets up the activity, then blocks until the first page has arrived so callers can
	 * read rows at once; mServer must already be running.
	 */
	private LiveActivity start() {
		LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
		mList = ((PullToRefreshListView) live.findViewById(R.id.live_list)).getRefreshableView();
		TestServer.await(() -> rows() > 0);
		return live;
	}

	private int rows() {
		// getCount includes the header views, so they are subtracted; for example, 12 entries with
		// 2 headers gives 10 rows.
		return mList.getCount() - mList.getHeaderViewsCount();
	}

	private LiveListModel row(int i) {
		// Data row i sits after the headers, so row 0 is at position getHeaderViewsCount().
		return (LiveListModel) mList.getItemAtPosition(mList.getHeaderViewsCount() + i);
	}

	private void click(int row) {
		int position = mList.getHeaderViewsCount() + row;
		// Goes through the list's item click listener with no view, passing the position as the id
		// as well.
		mList.performItemClick(null, position, position);
	}

	/**
	 * Puts a signed-in user straight into the app's user model; a null token lets a test check
	 * that the token is fetched on demand.
	 */
	static UserInfo logIn(String token) {
		UserInfo user = new UserInfo(true);
		user.setUserId("1001");
		user.setUserName("球迷小王");
		user.setToken(token);
		LotteryApp.getInst().mUserModel.setUser(user);
		return user;
	}

	/** Installs a plugin package into the stand-in plugin host (behind the app's signature check). */
	static void installPlugin() throws Exception {
		// The archive only has to exist on disk, because Robolectric's package manager shadow
		// supplies the package info for its path, so a single byte is enough.
		File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plugin.apk");
		Files.write(apk.toPath(), new byte[] { 1 });
		PackageInfo info = new PackageInfo();
		info.packageName = BralefenPluginUtils.PLUGIN_PACKAGE;
		// Maps the file's path to the plugin package name so the install step sees the expected
		// package.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(apk.getPath(), info);
		BralefenPluginUtils.install(RuntimeEnvironment.getApplication(), apk.getPath());
	}

	@Test
	public void pullUpAppendsPageTwoPullDownReloadsPageOne() throws Exception {
		// the stand-in's lives plus ten more, so there is a second page
		java.util.function.Consumer<JsonObject> twoPages = root -> {
			// Edits the server's reply JSON: ten copies of the third live entry get fresh ids
			// "90".."99" and cids "990".."999".
			JsonArray lives = root.getAsJsonArray("lives");
			for (int i = 0; i < 10; i++) {
				JsonObject copy = lives.get(2).getAsJsonObject().deepCopy();
				copy.addProperty("id", "9" + i);
				copy.addProperty("cid", "99" + i);
				lives.add(copy);
			}
		};
		mServer = TestServer.startWith(twoPages);

		LiveActivity live = start();
		// The first page holds ten rows.
		assertEquals(10, rows());
		mServer.stop(); // a failed pull-up asks for page 2 again on the next one
		// With the server down this pull-up fails; waiting for the refresh state to end makes sure
		// it is over before the server comes back.
		TopicScreensTest.pullUp(mList);
		TestServer.await(() -> !TopicScreensTest.refreshing(live.findViewById(R.id.live_list)));
		// A fresh server with the same reply edit, so page 2 has content.
		mServer = TestServer.startWith(twoPages);
		TopicScreensTest.pullUp(mList);
		// Page 2 adds three rows, giving 13; row 12 is the last copy, whose id is "99".
		TestServer.await(() -> rows() == 13);
		assertEquals("99", row(12).getId());

		// Returns to the first row and runs pending main-thread work so the list is at its top
		// when the drag starts.
		mList.setSelection(0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// A downward drag on the pull-to-refresh wrapper reloads page 1, which replaces the
		// thirteen rows with the first ten.
		GuideNewActivityTest.drag((android.view.View) mList.getParent(), 20, 300);
		TestServer.await(() -> rows() == 10);
		assertEquals("1", row(0).getId());
	}

	@Test
	public void unreadableRepliesLeaveTheTabForAPullDown() throws Exception {
		// The regular server starts first so tearDown has one to stop; the activity is first
		// pointed at a second server.
		mServer = TestServer.start();
		// Answers every request with status 200 and an HTML body, so the app gets a successful
		// status whose content is not a reply it can read.
		HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		AtomicInteger answered = new AtomicInteger();
		busy.createContext("/", ex -> {
			byte[] page = "<html>502 Bad Gateway</html>".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, page.length);
			ex.getResponseBody().write(page);
			ex.close();
			answered.incrementAndGet();
		});
		busy.start();
		try {
			// The liaoqiuba.server property sets the base URL the app sends requests to; the test
			// relies on it being read again for later requests.
			System.setProperty("liaoqiuba.server", "http://127.0.0.1:" + busy.getAddress().getPort() + "/");
			LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
			TestServer.await(() -> answered.get() == 3); // list, banner and recommended lives
			// Only requests made after this point reach the regular server, so the three counted
			// above were all answered with HTML.
			System.setProperty("liaoqiuba.server", mServer.getBaseUrl());
			mList = ((PullToRefreshListView) live.findViewById(R.id.live_list)).getRefreshableView();
			GuideNewActivityTest.drag((android.view.View) mList.getParent(), 20, 300);
			android.support.v4.view.ViewPager recommended = live.findViewById(R.id.vPagerlive);
			// Both the list and the recommended pager must fill, which shows the pull-down also
			// fetched the recommended lives again.
			TestServer.await(() -> recommended.getChildCount() > 0 && rows() > 0);
		} finally {
			// Stopped in finally with no delay so its port is freed even when an await fails.
			busy.stop(0);
		}
	}

	@Test
	public void liveRowFetchesTokenThenOpensPlayer() throws Exception {
		mServer = TestServer.start();
		// Without the plugin the click opens nothing, as withoutPluginNothingOpens checks.
		installPlugin();
		// A null token makes the row click fetch one from the server before the player starts.
		logIn(null);
		LiveActivity live = start();
		click(0);
		TestServer.await(() -> LotteryApp.getInst().mUserModel.getUser().getToken() != null);
		// The player starts through the plugin's entry activity and carries the action, the
		// fetched token and the live id in an args bundle.
		Intent player = shadowOf(live).getNextStartedActivity();
		assertEquals(BralefenPluginUtils.ENTRY_ACTIVITY, player.getComponent().getClassName());
		assertEquals(BralefenPluginUtils.ACTION_LIVE_PLAYER, player.getStringExtra("action"));
		assertEquals(LotteryApp.getInst().mUserModel.getUser().getToken(), player.getStringExtra("token"));
		// The click also stores the row's cid in the app, checked on the next line.
		assertEquals("hj101", player.getBundleExtra("args").getString("liveId"));
		assertEquals("101", LotteryApp.getInst().mCid);
	}

	@Test
	public void withoutPluginNothingOpens() {
		mServer = TestServer.start();
		// A token is already set, so only the missing plugin keeps the player from starting.
		logIn("t");
		LiveActivity live = start();
		click(0);
		assertNull(shadowOf(live).getNextStartedActivity());
	}

	@Test
	public void replayRowOpensBrowserAlsoAfterBannerClosed() {
		mServer = TestServer.start();
		logIn("t");
		LiveActivity live = start();
		// Closing the banner leaves two header views; click(2) and row(2) both add the header
		// count, so they still match the same data row.
		live.findViewById(R.id.close).performClick();
		assertEquals(2, mList.getHeaderViewsCount());
		click(2);
		Intent intent = shadowOf(live).getNextStartedActivity();
		assertEquals(MyBrowserActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(row(2).getDefvideourl(), intent.getStringExtra("path"));

		// Builds the browser from that same intent and checks that its WebView loaded the row's
		// replay URL.
		MyBrowserActivity browser = Robolectric.buildActivity(MyBrowserActivity.class, intent).setup().get();
		assertEquals(row(2).getDefvideourl(),
				shadowOf((android.webkit.WebView) browser.findViewById(R.id.browser_web)).getLastLoadedUrl());
	}

	@Test
	public void loggedOutRowGoesToLogin() {
		mServer = TestServer.start();
		// No user is set, so the row click goes to login.
		LiveActivity live = start();
		click(0);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(live).getNextStartedActivity().getComponent().getClassName());
	}
}
