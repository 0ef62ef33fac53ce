/*
 * Drives SettingsActivity under Robolectric against a local HTTP server that setUp starts and
 * tearDown stops for each test. It checks which settings fragment appears for anchors, signed-in
 * users and visitors, and where each entry leads. Sign-in state is written straight into the app's
 * user model, so it must be set before the activity is built, or be followed by a pause and resume
 * so the screen reads it again. Most checks take the next started Intent from the activity's
 * shadow, which removes it, so each click is checked before the next one.
 */
package com.elnetec.liaoqiuba.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.TestServer;
import com.elnetec.liaoqiuba.entity.UserInfo;
import com.elnetec.liaoqiuba.fragment.AnchorSettingsFragment;
import com.elnetec.liaoqiuba.fragment.CustomSettingFragment;
import com.elnetec.liaoqiuba.model.UserModel;
import com.elnetec.liaoqiuba.utils.Constants;
import com.elnetec.liaoqiuba.utils.DataCleanManager;
import com.solrinex.widget.horizontal.HorizontalListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	/**
	 * Each test gets its own server instance; tests in this file never replace it, so tearDown
	 * always stops the one setUp started.
	 */
	private StandInServer server;

	@Before
	public void setUp() {
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Stores a signed-in user as the login screen does. */
	static UserInfo signIn(String id, int type) {
		UserInfo user = new UserInfo(true);
		user.setUserId(id);
		user.setUserName("user" + id);
		user.setUserType(type);
		// A screen that is already open only picks this user up after it resumes, as the visitor
		// test does with pause and resume. In the tests below, type 2 brings up
		// AnchorSettingsFragment and type 1 brings up CustomSettingFragment.
		LotteryApp.getInst().mUserModel.setUser(user);
		return user;
	}

	private static SettingsActivity open() {
		return start().get();
	}

	private static ActivityController<SettingsActivity> start() {
		// setup() takes the activity through create, start and resume. The await covers a fragment
		// that lands in frame_container only after setup returns.
		ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
		TestServer.await(() -> fragment(c.get()) != null);
		return c;
	}

	private static Fragment fragment(SettingsActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	private static String next(SettingsActivity a) {
		// Takes and removes the next started Intent and returns its target class. If nothing was
		// started, the null Intent throws NullPointerException.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void anchorSeesOwnCountsAndOpensMyVideos() {
		signIn("2001", 2);
		SettingsActivity a = open();
		assertTrue(fragment(a) instanceof AnchorSettingsFragment);
		// For an anchor, the apply-to-become-anchor entry must be GONE.
		assertEquals(View.GONE, a.findViewById(R.id.apply_anthor).getVisibility());
		TextView praise = (TextView) a.findViewById(R.id.tv_prasie_count);
		// The praise count comes from a server reply after the screen is shown, so it is awaited.
		// The same 12345 then travels to MyVideoActivity as the int extra PraisedNum.
		TestServer.await(() -> "12345".equals(praise.getText().toString()));
		assertEquals("主播阿杰", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
		a.findViewById(R.id.video).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MyVideoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(12345, next.getIntExtra("PraisedNum", 0));
	}

	@Test
	public void followedStripOpensTopicAndLogoutClearsUser() {
		// Marking the login as WeChat ties logout to that platform: after logout the WeChat
		// platform must no longer be valid.
		signIn("1001", 1).setPlatformType(LoginActivity.TYPE_WECHAR);
		ShareSDK.setTestAccount(Wechat.NAME, "wx-1001", "wx-token", "小王");
		ShareSDK.getPlatform(Wechat.NAME).showUser(null); // the WeChat account kept by the SDK
		ActivityController<SettingsActivity> c = start();
		SettingsActivity a = c.get();
		assertTrue(fragment(a) instanceof CustomSettingFragment);
		HorizontalListView strip = (HorizontalListView) a.findViewById(R.id.hlistview);
		// The strip holds two followed entries. Per the inline notes, child 1 is a topic and child
		// 0 is a live anchor.
		TestServer.await(() -> strip.getChildCount() == 2);
		strip.getChildAt(1).performClick(); // topic 1 follows anchor 2001
		Intent topic = shadowOf(a).getNextStartedActivity();
		assertEquals(TopicItemActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("1", topic.getStringExtra("fid"));

		// Change-user opens a confirm dialog whose regist_login button confirms. Confirming must
		// clear the in-memory user, the stored user that a fresh UserModel reads, and the WeChat
		// authorization, and then open LoginActivity.
		a.findViewById(R.id.iv_change_user).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.regist_login).performClick();
		assertNull(LotteryApp.getInst().mUserModel.getUser());
		assertNull(new UserModel(RuntimeEnvironment.getApplication()).getUser());
		assertFalse(ShareSDK.getPlatform(Wechat.NAME).isValid());
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The default here is true, so this passes only if isToMain is present and false.
		assertFalse(login.getBooleanExtra("isToMain", true));
		c.pause().resume(); // back from login without signing in: the strip still shows
		strip.getChildAt(0).performClick(); // anchor 2001, live
		// Once signed out, tapping a live anchor must route to login instead of the room.
		assertEquals(LoginActivity.class.getName(), next(a));
	}

	@Test
	public void loggedOutEntriesAskForLoginUntilAnAnchorSignsIn() {
		ActivityController<SettingsActivity> c = start();
		SettingsActivity a = c.get();
		assertTrue(fragment(a) instanceof CustomSettingFragment);
		assertEquals(a.getString(R.string.click_login), ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
		// Feedback, apply and my-follow each send a visitor to LoginActivity. next() removes each
		// Intent, so the three checks never see each other's launch.
		a.findViewById(R.id.rl_Feedback).performClick();
		assertEquals(LoginActivity.class.getName(), next(a));
		a.findViewById(R.id.apply_anthor).performClick();
		assertEquals(LoginActivity.class.getName(), next(a));
		a.findViewById(R.id.my_follow).performClick();
		assertEquals(LoginActivity.class.getName(), next(a));
		signIn("2001", 2);
		// After the resume the screen reads the new type 2 user again and swaps in the anchor
		// fragment.
		c.pause().resume();
		TestServer.await(() -> fragment(a) instanceof AnchorSettingsFragment);
	}

	@Test
	public void entriesOpenNewsFeedbackGuideAndApplyWithVersionShown() {
		signIn("1002", 1);
		SettingsActivity a = open();
		// The exact text is checked, including the two spaces before the version.
		assertEquals("聊球吧  1.0", ((TextView) a.findViewById(R.id.bottomText)).getText().toString());
		a.findViewById(R.id.apply_anthor).performClick();
		Intent apply = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, apply.getAction());
		// Only the path is compared, so the host can be whatever address the server was started
		// on.
		assertEquals("/Portal/index/apply.html", apply.getData().getPath());
		a.findViewById(R.id.middle).performClick();
		assertEquals(MyNewsActivity.class.getName(), next(a));
		a.findViewById(R.id.rl_Feedback).performClick();
		assertEquals(ReportActivity.class.getName(), next(a));
		a.findViewById(R.id.bottom).performClick();
		Intent guide = shadowOf(a).getNextStartedActivity();
		assertEquals(GuideNewActivity.class.getName(), guide.getComponent().getClassName());
		// The guide is told where it came from through the from extra, set to geren.
		assertEquals("geren", guide.getStringExtra("from"));
	}

	@Test
	public void feedbackFormKeepsOneReasonAndSubmits() {
		ReportActivity a = Robolectric.buildActivity(ReportActivity.class).setup().get();
		CheckBox first = (CheckBox) a.findViewById(R.id.checkBox2);
		// The reasons behave as a single choice: checking checkBox5 must uncheck checkBox2.
		first.performClick();
		a.findViewById(R.id.checkBox5).performClick();
		assertFalse(first.isChecked());
		assertTrue(((CheckBox) a.findViewById(R.id.checkBox5)).isChecked());
		a.findViewById(R.id.report_btn).performClick();
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cacheSizeShownAndCleared() throws Exception {
		File dir = new File(Constants.CACHE_PATH);
		dir.mkdirs();
		// The cache folder is emptied first, so the size shown comes only from the file made
		// below.
		DataCleanManager.cleanCustomCache(Constants.CACHE_PATH);
		File f = new File(dir, "img.bin");
		try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
			// setLength gives a 2 * 1024 * 1024 = 2,097,152 byte file without writing data, and
			// the screen must show it as 2.00M.
			raf.setLength(2 * 1024 * 1024);
		}
		SettingsActivity a = open();
		TextView size = (TextView) a.findViewById(R.id.tv_cache);
		TestServer.await(() -> "2.00M".equals(size.getText().toString()));
		// The top entry clears the cache. The empty size shows as 0M, not 0.00M, and the file must
		// be deleted from disk.
		a.findViewById(R.id.top).performClick();
		assertEquals("0M", size.getText().toString());
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(f.exists());
	}

	@Test
	public void versionCheckOffersTheNewVersionLink() {
		SettingsActivity a = open();
		a.findViewById(R.id.rl_check_version).performClick();
		// Both the dialog and its confirm button are awaited, because the version reply arrives
		// later and another dialog, such as a loading one, can be the latest dialog before the
		// prompt appears.
		TestServer.await(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.regist_login) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("有新版本是否更新？", ((TextView) d.findViewById(R.id.register_dialog_text)).getText().toString());
		d.findViewById(R.id.regist_login).performClick();
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The update link is the server base URL plus download/app-2.apk, so the apk address
		// follows the server's reply.
		assertEquals(server.getBaseUrl() + "download/app-2.apk", view.getDataString());
	}

	@Test
	public void offlineSaysSoAndLeavesNoSpinner() {
		ConnectivityManager cm = (ConnectivityManager) LotteryApp.getInst().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app treat itself as offline. Opening the screen then
		// shows the network toast and must leave the loading dialog dismissed.
		shadowOf(cm).setActiveNetworkInfo(null);
		signIn("1001", 1);
		SettingsActivity a = open();
		assertEquals("网络无法连接，请重试", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		a.findViewById(R.id.rl_check_version).performClick();
		// Offline, the version check answers at once with the errcode_network_unavailable string.
		assertEquals(a.getString(R.string.errcode_network_unavailable), ShadowToast.getTextOfLatestToast());
	}
}
