/*
 * Lays its children out as full-size pages stacked top to bottom and moves between them by
 * scrolling its own content. onInterceptTouchEvent takes over a gesture once it moves vertically
 * past the touch slop. onTouchEvent then follows the finger, and on release it picks the next,
 * previous or same page by drag distance or fling speed. A Scroller eases the content to that
 * page, stepped once per frame by mSettle. mCurrentPage is the page the listener was last told
 * about.
 */
package com.elnetec.liaoqiuba.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Stacks its children as full-size pages, one below the other; a vertical drag or fling moves to
 * the next or previous page and reports the new page to the listener.
 */
public class VerticalLinearLayout extends ViewGroup {
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private int mMinFlingVelocity;
	/**
	 * mDownY and mScrollStart are fixed at ACTION_DOWN; mLastY moves with each event, so a drag
	 * applies only the change since the last event.
	 */
	private float mDownY;
	private float mLastY;
	private int mScrollStart;
	/**
	 * 0-based, changed only on release when a different page is chosen.
	 */
	private int mCurrentPage;
	private OnPageChangeListener mOnPageChangeListener;

	public interface OnPageChangeListener {
		void onPageChange(int currentPage);
	}

	public VerticalLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		// Four times the system minimum, so only a clear flick changes page without dragging past
		// a third of the height.
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mOnPageChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Every child gets exactly the parent's size, whatever its layout params ask for.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans i*height to (i+1)*height; with a height of 800, page 2 spans 1600 to
			// 2400.
			child.layout(0, i * height, r - l, (i + 1) * height);
		}
		if (changed) {
			// After a size change the scroll snaps to the current page's new top, so the view is
			// not left between pages.
			scrollTo(0, mCurrentPage * height);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = ev.getY();
			// Set here because once the gesture is intercepted on a move, onTouchEvent never gets
			// this DOWN, and the release math needs mScrollStart.
			mScrollStart = getScrollY();
			return false;
		case MotionEvent.ACTION_MOVE:
			// Only vertical distance is checked, so horizontal drags stay with the children.
			return Math.abs(ev.getY() - mDownY) > mTouchSlop;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Created lazily and recycled on each release.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Touching during a settle jumps to its end position, so a new drag starts from a page
			// boundary.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
				scrollTo(0, mScroller.getFinalY());
			}
			mDownY = mLastY = y;
			mScrollStart = getScrollY();
			break;
		case MotionEvent.ACTION_MOVE:
			// With 3 children 800 tall, the largest scroll is 1600, the top of the last page.
			int maxScroll = Math.max(0, (getChildCount() - 1) * getHeight());
			// A finger moving up lowers y and raises the scroll, which brings in the next page.
			int target = (int) (getScrollY() + mLastY - y);
			scrollTo(0, Math.max(0, Math.min(maxScroll, target)));
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mVelocityTracker.getYVelocity();
			int moved = getScrollY() - mScrollStart;
			int page = mCurrentPage;
			// Height 900 gives a threshold of 300: a drag of 350 goes to the next page, and so
			// does a drag of 100 with a fast upward fling. The moved check stops a fling from
			// turning the page against the drag's direction.
			if (moved > getHeight() / 3 || velocity < -mMinFlingVelocity && moved > 0) {
				page++;
			} else if (moved < -getHeight() / 3 || velocity > mMinFlingVelocity && moved < 0) {
				page--;
			}
			// Clamped so a fling on the first or last page stays on it.
			page = Math.max(0, Math.min(getChildCount() - 1, page));
			// dy runs from where the finger left off to the page's top; with scrollY 1150, page 1
			// and height 900, dy is -250.
			mScroller.startScroll(0, getScrollY(), 0, page * getHeight() - getScrollY());
			// Removing any pending settle keeps a single loop driving the scroll.
			removeCallbacks(mSettle);
			post(mSettle);
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			// The listener hears of the change at release, before the settle animation ends.
			if (page != mCurrentPage) {
				mCurrentPage = page;
				if (mOnPageChangeListener != null) {
					mOnPageChangeListener.onPageChange(page);
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	/** Moves the pages along the running scroll, one step a frame. */
	private final Runnable mSettle = new Runnable() {
		@Override
		public void run() {
			// Stops reposting once the Scroller reports that the animation has finished.
			if (mScroller.computeScrollOffset()) {
				scrollTo(0, mScroller.getCurrY());
				postOnAnimation(this);
			}
		}
	};
}
