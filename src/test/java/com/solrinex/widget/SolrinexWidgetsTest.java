/*
 * Exercises two widgets under Robolectric. An AutoScrollViewPager has its page steps driven by
 * advancing the main looper's clock, and a ProgressiveDialog has its bar paint read through
 * reflection.
 */
package com.solrinex.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import com.elnetec.liaoqiuba.R;
import com.solrinex.widget.dialog.ProgressiveDialog;
import com.solrinex.widget.viewpager.AbstractViewPagerAdapter;
import com.solrinex.widget.viewpager.AutoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;


@RunWith(RobolectricTestRunner.class)
public class SolrinexWidgetsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void autoScrollAdvancesAndWrapsWhenCycling() {
		AutoScrollViewPager pager = new AutoScrollViewPager(context);
		pager.setAdapter(new AbstractViewPagerAdapter() {
			@Override
			public View newView(int position) {
				return new View(context);
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
		pager.setCycle(true);
		pager.setDirection(1);
		pager.setInterval(1000);
		pager.setAutoScrollDurationFactor(5);
		pager.startAutoScroll();
		// 1100 ms covers one 1000 ms interval, so exactly one step runs and page 0 moves to page
		// 1.
		ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(1, pager.getCurrentItem());
		ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
		// With two pages and cycling on, the next step past the last page wraps back to page 0.
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void progressDialogTakesTheOpaqueBarColor() {
		int green = context.getResources().getColor(R.color.lottery_color4);
		ProgressiveDialog dialog = new ProgressiveDialog(context);
		dialog.setProgressBarColor(green);
		// mBarPaint is a private field of the progress wheel view, so it is read by reflection.
		Paint bar = ReflectionHelpers.getField(dialog.findViewById(R.id.progress_wheel), "mBarPaint");
		assertEquals(green, bar.getColor());
	}
}
