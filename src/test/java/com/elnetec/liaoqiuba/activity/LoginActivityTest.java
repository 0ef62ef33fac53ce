/*
 * Exercises LoginActivity and UserModel against a local test server, with ShareSDK given a test
 * Wechat account so a sign-in can complete. setUp starts the server and keeps the app singleton,
 * whose mUserModel holds the signed-in user. Tests wait on that model because login and token
 * fetches finish asynchronously. The last two tests drive UserModel's refresh of a stale user
 * directly: one loads the user from a file written under the name "UserModel", and the other uses
 * a user set at run time.
 */
package com.elnetec.liaoqiuba.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.framework.ShareSDK;

import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.TestServer;
import com.elnetec.liaoqiuba.entity.UserInfo;
import com.elnetec.liaoqiuba.model.UserModel;
import com.solrinex.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private StandInServer server;
	private LotteryApp app;

	@Before
	public void setUp() {
		server = TestServer.start();
		app = LotteryApp.getInst();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void wechatSignInStoresUserFetchesTokenAndOpensMain() {
		// Registers the account ShareSDK returns for Wechat, so clicking the Wechat button signs
		// in with no real client.
		ShareSDK.setTestAccount(Wechat.NAME, "wx-1001", "wx-token", "小王");
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.tvWeixin).performClick();
		// Waits for both steps: the user is stored first, and the token arrives from a later
		// request.
		TestServer.await(() -> app.mUserModel.getUser() != null && app.mUserModel.getUser().getToken() != null);
		UserInfo user = app.mUserModel.getUser();
		assertEquals("1001", user.getUserId());
		assertEquals(LoginActivity.TYPE_WECHAR, user.getPlatformType());
		assertEquals("球迷小王", new UserModel(app).getUser().getUserName()); // kept in its file
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		// After a successful sign-in the activity opens the main tabs and finishes itself.
		assertTrue(a.isFinishing());
	}

	@Test
	public void untickedAgreementOnlyWarns() {
		ShareSDK.setTestAccount(Wechat.NAME, "wx-1001", "wx-token", "小王");
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((CheckBox) a.findViewById(R.id.login_checkbox_protocol)).setChecked(false);
		// With the agreement box unticked, the click only shows a toast and stores no user.
		a.findViewById(R.id.tvWeixin).performClick();
		assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
		assertNull(app.mUserModel.getUser());
	}

	@Test
	public void failedSignInShowsToastAndStays() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.tvQq).performClick(); // no QQ account to sign in with
		TestServer.await(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(app.mUserModel.getUser());
		assertFalse(a.isFinishing());
	}

	@Test
	public void dailyRefreshKeepsSignInPlatformAndToken() throws Exception {
		// A serialized user whose last update time is 0 counts as stale, so building a UserModel
		// from the file asks the server for fresh data.
		UserInfo stale = new UserInfo(true);
		stale.setUserId("1001");
		stale.setPlatformType(LoginActivity.TYPE_WECHAR);
		stale.setToken("t1");
		stale.setLastUpdateTime(0);
		// The file name must match the one UserModel reads; mode 0 is Context.MODE_PRIVATE.
		try (FileOutputStream out = app.openFileOutput("UserModel", 0)) {
			FileUtils.saveSerializableObjectToFile(stale, out);
		}
		UserModel model = new UserModel(app); // a day old: refreshed from the server
		// The create time appears only after the refresh reply is merged, and platform and token
		// must survive that merge.
		TestServer.await(() -> model.getUser().getCreateTime() != null);
		assertEquals(LoginActivity.TYPE_WECHAR, model.getUser().getPlatformType());
		assertEquals("t1", model.getUser().getToken());
	}

	@Test
	public void userSignedInAfterAnEmptyStartIsRefreshedWhenStale() {
		UserInfo user = new UserInfo(true);
		user.setUserId("1001");
		app.mUserModel.setUser(user); // the app started with no user to refresh
		// The user is made stale after setUser, so only the read below can start the refresh.
		user.setLastUpdateTime(0);
		// Reading the user is what checks its age and starts the refresh.
		app.mUserModel.getReadOnlyObject();
		TestServer.await(() -> app.mUserModel.getUser().getCreateTime() != null);
	}
}
