/*
 * Checks how MainTabActivity handles its tabs. It opens on tab index 1, which holds LiveActivity.
 * Tab index 2 opens only when a user is signed in; otherwise LoginActivity is started and the
 * current tab stays. A "from" extra of "geren" opens tab 2 directly. A server is started in setUp
 * for every test because the live tab loads its list when created.
 */
package com.elnetec.liaoqiuba.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import com.elnetec.liaoqiuba.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The main window: the match tab first, the personal tab behind login, from="geren" opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
	private StandInServer mServer;

	@Before
	public void setUp() {
		mServer = TestServer.start();
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	@Test
	public void matchTabFirstPersonalTabNeedsLogin() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		TabHost host = main.getTabHost();
		assertEquals(1, host.getCurrentTab());
		assertTrue(main.getCurrentActivity() instanceof LiveActivity);

		// Clicking the indicator at index 2 while signed out leaves tab 1 current and starts login
		// instead.
		host.getTabWidget().getChildAt(2).performClick();
		assertEquals(1, host.getCurrentTab());
		assertEquals(LoginActivity.class.getName(),
				shadowOf((Activity) main).getNextStartedActivity().getComponent().getClassName());

		// Uses LiveActivityTest's helper to put a signed-in user into the app.
		LiveActivityTest.logIn("t");
		host.getTabWidget().getChildAt(2).performClick();
		assertEquals(2, host.getCurrentTab());
		assertTrue(main.getCurrentActivity() instanceof SettingsActivity);
		// Once signed in, the tab switches without starting any other activity.
		assertNull(shadowOf((Activity) main).getNextStartedActivity());
	}

	@Test
	public void fromGerenOpensPersonalTab() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("from", "geren");
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
		assertEquals(2, main.getTabHost().getCurrentTab());
	}
}
