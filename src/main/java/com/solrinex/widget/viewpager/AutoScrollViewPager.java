/*
 * Pages automatically using a main-looper Handler. startAutoScroll queues a delayed message, and
 * handling it moves one page and queues the next, so every tick schedules the one after it.
 * scrollOnce picks the neighbouring page by direction, and with cycling on it jumps to the far end
 * without animation. setAutoScrollDurationFactor swaps in a DurationScroller through reflection.
 * That scroller scales the duration only while mAutoScrolling is set, which scrollOnce sets just
 * around its setCurrentItem calls, so swipes by the user keep their normal speed.
 */
package com.solrinex.widget.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager that moves one page every interval once startAutoScroll() is called; direction 0
 * goes to the previous page, 1 to the next. With cycle set it wraps around at either end.
 */
public class AutoScrollViewPager extends ViewPager {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	/**
	 * The single message code, so removeMessages can clear any pending tick.
	 */
	private static final int SCROLL_WHAT = 0;

	/**
	 * Delay between ticks, in milliseconds.
	 */
	private long mInterval = 1500;
	private int mDirection = RIGHT;
	private boolean mCycle = true;
	/**
	 * A factor of 1.0 leaves scroll durations unchanged.
	 */
	private double mAutoScrollFactor = 1.0;
	/**
	 * True only during scrollOnce's setCurrentItem, which starts the scroller on the same thread,
	 * so the flag is set when startScroll reads it.
	 */
	private boolean mAutoScrolling;
	private DurationScroller mScroller;

	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			scrollOnce();
			// The next tick is rescheduled even when scrollOnce returned early, so with 0 or 1
			// pages the loop keeps checking until pages appear.
			sendScrollMessage();
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** (Re)starts moving one page every interval. */
	public void startAutoScroll() {
		sendScrollMessage();
	}

	private void sendScrollMessage() {
		// Clearing first keeps a single pending tick, so repeated calls restart the wait instead
		// of adding extra ticks.
		mHandler.removeMessages(SCROLL_WHAT);
		mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, mInterval);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int total = adapter == null ? 0 : adapter.getCount();
		if (total <= 1) {
			return;
		}
		// Any direction other than LEFT moves forward.
		int next = mDirection == LEFT ? getCurrentItem() - 1 : getCurrentItem() + 1;
		mAutoScrolling = true;
		if (next < 0) {
			if (mCycle) {
				// Without cycling the pager stays at the first page, and each later tick tries
				// again and does nothing.
				setCurrentItem(total - 1, false);
			}
		} else if (next >= total) {
			if (mCycle) {
				setCurrentItem(0, false);
			}
		} else {
			setCurrentItem(next, true);
		}
		mAutoScrolling = false;
	}

	public void setInterval(long interval) {
		mInterval = interval;
	}

	public void setDirection(int direction) {
		mDirection = direction;
	}

	public void setCycle(boolean cycle) {
		mCycle = cycle;
	}

	/** Automatic page moves take factor times the pager's normal scroll duration. */
	public void setAutoScrollDurationFactor(double factor) {
		mAutoScrollFactor = factor;
		// The scroller is installed once; later calls only change the factor, which is read on
		// every scroll.
		if (mScroller == null) {
			try {
				// If the private field cannot be set, the exception is printed, mScroller stays
				// null, and the pager keeps its own scroller.
				Field field = ViewPager.class.getDeclaredField("mScroller");
				field.setAccessible(true);
				mScroller = new DurationScroller(getContext());
				field.set(this, mScroller);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class DurationScroller extends Scroller {
		DurationScroller(Context context) {
			// The same quintic ease-out as the pager's own scroller.
			super(context, new Interpolator() {
				@Override
				public float getInterpolation(float t) {
					t -= 1.0f;
					// Maps t in 0..1 to (t-1)^5+1, which starts fast and eases to 1. Example: t
					// 0.5 gives -0.03125+1 = 0.96875.
					return t * t * t * t * t + 1.0f;
				}
			});
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// Example: a 600 ms page move with factor 2.0 takes 1200 ms.
			super.startScroll(startX, startY, dx, dy, mAutoScrolling ? (int) (duration * mAutoScrollFactor) : duration);
		}
	}
}
