/*
 * Opens MyNewsActivity against a local test server and checks three things: it records when the
 * news was viewed, it lists two items newest first, and a row's link opens the in-app browser.
 * Loading goes through a refresh header that animates by re-posting work on the main looper, so
 * the wait uses pump, which steps that looper while moving the clock.
 */
package com.elnetec.liaoqiuba.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyNewsActivityTest {

	@Test
	public void newsListedNewestFirstAndLinkOpensBrowser() throws Exception {
		StandInServer server = TestServer.start();
		try {
			// Taken before the activity starts, so the stored view time must be at least this
			// value.
			long opened = System.currentTimeMillis();
			MyNewsActivity a = Robolectric.buildActivity(MyNewsActivity.class).setup().get();
			assertTrue(LotteryApp.getInst().getSharedPreferences().getLong(MyNewsActivity.KEY_MY_NEWS_TIME, 0) >= opened);
			ListView list = (ListView) a.findViewById(R.id.list);
			pump(() -> list.getAdapter().getCount() == 2);
			// Builds row 0 straight from the adapter; it must be the newest item.
			View row = list.getAdapter().getView(0, null, list);
			assertEquals("周末竞猜开启", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
			assertEquals("2017-03-03", ((TextView) row.findViewById(R.id.tv_time1)).getText().toString());
			row.findViewById(R.id.tv_link).performClick();
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(MyBrowserActivity.class.getName(), next.getComponent().getClassName());
			// The link is resolved against the server's base URL.
			assertEquals(server.getBaseUrl() + "page/news1.html", next.getStringExtra("path"));
		} finally {
			// Stopped in finally because this class has no tearDown.
			server.stop();
		}
	}

	/**
	 * Runs the main looper one task at a time with the clock moving: the refresh header scrolls by
	 * re-posting itself until its time is up, which an idle at a standing clock never reaches.
	 */
	private static void pump(BooleanSupplier done) throws InterruptedException {
		// The loop is bounded by ten seconds of wall time, not of the advanced clock.
		long end = System.currentTimeMillis() + 10000;
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Advances 16 ms per step, about one frame, so each scroll step posted with a delay
			// becomes due.
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			if (looper.isIdle()) {
				// Nothing is due yet, so a short real sleep lets background network threads post
				// their results.
				Thread.sleep(2);
			} else {
				looper.runOneTask();
			}
		}
	}
}
