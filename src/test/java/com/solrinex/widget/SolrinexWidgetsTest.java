package com.solrinex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import com.solrinex.widget.horizontal.HorizontalListView;
import com.solrinex.widget.viewpager.AbstractViewPagerAdapter;
import com.solrinex.widget.viewpager.AutoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class SolrinexWidgetsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void horizontalListLaysOutInARowAndReportsItemClicks() {
		HorizontalListView list = new HorizontalListView(context, null);
		list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
		Object[] clicked = new Object[4];
		list.setOnItemClickListener((parent, view, position, id) -> {
			clicked[0] = parent;
			clicked[1] = view;
			clicked[2] = position;
			clicked[3] = id;
		});
		list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		list.layout(0, 0, 300, list.getMeasuredHeight());
		assertEquals(list.getChildAt(0).getRight(), list.getChildAt(1).getLeft());

		list.getChildAt(2).performClick();
		assertSame(list, clicked[0]);
		assertSame(list.getChildAt(2), clicked[1]);
		assertEquals(2, clicked[2]);
		assertEquals(2L, clicked[3]);
	}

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
		ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(1, pager.getCurrentItem());
		ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(0, pager.getCurrentItem());
	}
}
