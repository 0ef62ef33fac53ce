/*
 * Shows one dot per page of the bound pager, using the pager adapter's count. setViewPager makes
 * this view the pager's page change listener, and each callback is passed on to an optional
 * listener. Scroll callbacks record the left page and the fractional offset, so the filled dot
 * slides between dots. With snap on, drawing uses mSnapPage, which changes only on selection.
 * setViewPager must come before setCurrentItem, since the latter calls the pager directly.
 */
package com.solrinex.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of the bound ViewPager, the current page's dot filled. With snap set
 * the filled dot jumps when a page is selected instead of following the scroll.
 */
public class CirclePageIndicator extends View implements PageIndicator {
	private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 3 density-independent pixels, converted to pixels once at construction.
	 */
	private final float mRadius;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	/**
	 * Left page of the pair being scrolled; together with mPageOffset it places the dot while not
	 * snapping.
	 */
	private int mCurrentPage;
	private int mSnapPage;
	private float mPageOffset;
	private int mScrollState;
	private boolean mSnap;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 3 * getResources().getDisplayMetrics().density;
		// Half-transparent white for empty dots; the current dot is opaque white.
		mPagePaint.setColor(0x88FFFFFF);
		mFillPaint.setColor(Color.WHITE);
	}

	public void setSnap(boolean snap) {
		mSnap = snap;
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// Replaces the pager's listener, so other code sees page events only through mListener.
		mViewPager.setOnPageChangeListener(this);
		// Starts on the pager's current page with no offset.
		mCurrentPage = mSnapPage = view.getCurrentItem();
		mPageOffset = 0;
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		mCurrentPage = mSnapPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = position;
		mPageOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Without snap, a selection during a scroll is ignored because onPageScrolled already
		// tracks position. It is applied only when idle, as with a jump from setCurrentItem.
		if (mSnap || mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			mCurrentPage = position;
			mSnapPage = position;
			invalidate();
		}
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mScrollState = state;
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Each dot is 2r wide with gaps of r, plus 1 for rounding. Example: r 6 and 4 dots give
		// 48+18+1 = 67 plus padding.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * mRadius + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getCount();
		if (count == 0) {
			return;
		}
		float step = 3 * mRadius;
		// The row spans count*step-r, centred in the content width; adding r moves from the row's
		// left edge to the first dot's centre. Example: r 6, 4 dots: step 18 and row width 66.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - (count * step - mRadius)) / 2 + mRadius;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, mRadius, mPagePaint);
		}
		// Example: page 1 at offset 0.5 puts the filled dot 1.5 steps from the first, halfway
		// between the second and third dots.
		float current = mSnap ? mSnapPage : mCurrentPage + mPageOffset;
		canvas.drawCircle(left + current * step, cy, mRadius, mFillPaint);
	}

	private int getCount() {
		// 0 when nothing is bound or the pager has no adapter, so only padding is measured and
		// nothing is drawn.
		return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
	}
}
