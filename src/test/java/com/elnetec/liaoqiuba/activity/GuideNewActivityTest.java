/*
 * Exercises the guide through synthetic touches. drag sends one down, ten moves and one up at x
 * 50, 10 ms apart, straight to the view. Four upward drags page from the first page to the fifth.
 * Clicking the last page's image then starts the main tab activity exactly once, passing on the
 * from extra, and finishes the guide; a launch without the extra still leads there.
 */
package com.elnetec.liaoqiuba.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elnetec.liaoqiuba.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The guide: vertical pages, the last page leads to the main window (once), also opened without "from". */
@RunWith(RobolectricTestRunner.class)
public class GuideNewActivityTest {

	/** Drags the view from fromY to toY in ten steps. */
	static void drag(View view, float fromY, float toY) {
		// All events share down time t; moves run from t+10 to t+100 and the up comes at t+110.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// The float difference keeps steps linear. Example: 800 to 200 moves 60 pixels per
			// step.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50,
					fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	@Test
	public void pagesDownToLastWhichReturnsToPersonalTabOnce() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideNewActivity.class).putExtra("from", "geren");
		GuideNewActivity guide = Robolectric.buildActivity(GuideNewActivity.class, intent).setup().get();
		View pages = guide.findViewById(R.id.id_main_ly);
		int height = pages.getHeight();
		assertTrue(height > 0);
		for (int i = 0; i < 4; i++) {
			// Each drag covers 60% of the page upward, enough to advance one page.
			drag(pages, height * 0.8f, height * 0.2f);
			// One second of looper time lets the settle animation finish before the next drag.
			ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		}
		// After four pages the fifth fills the view, so the scroll is exactly four heights.
		assertEquals(4 * height, pages.getScrollY());
		guide.findViewById(R.id.iv_5).performClick();
		ShadowActivity shadow = shadowOf(guide);
		Intent main = shadow.getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("geren", main.getStringExtra("from"));
		// Null confirms that the click started only one activity.
		assertNull(shadow.getNextStartedActivity());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void withoutFromLeavesGuideForMainTab() {
		GuideNewActivity guide = Robolectric.buildActivity(GuideNewActivity.class).setup().get();
		// The last page's image is reachable without dragging, since the click is dispatched to it
		// directly.
		guide.findViewById(R.id.iv_5).performClick();
		assertEquals(MainTabActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}
}
