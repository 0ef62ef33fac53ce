/*
 * Builds a horizontal strip of adapter views that scrolls by dragging. Setting an adapter or any
 * change in its data runs fillViews, which drops all children and creates one child per item, each
 * with a click listener that calls performItemClick with its position and current id. onMeasure
 * sums the children's widths and onLayout places them side by side, which also sets mMaxScrollX.
 * Touch handling is split in two: onInterceptTouchEvent takes over the gesture once horizontal
 * movement passes the touch slop, and onTouchEvent then scrolls by each move's delta, clamped
 * between 0 and mMaxScrollX.
 */
package com.solrinex.widget.horizontal;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list laid out left to right, scrolled by dragging. All of the adapter's views are created
 * (no recycling), so it suits short lists.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/**
	 * Distance in pixels that a finger must move sideways before a press counts as a drag.
	 */
	private final int mTouchSlop;
	/**
	 * X of the last handled event. In interception it changes only on down and when the slop is
	 * crossed, so the slop test measures from the point where the press began.
	 */
	private float mLastX;
	private boolean mDragging;
	/**
	 * Set in onLayout to content width minus view width, never below 0. It is the upper bound for
	 * every scroll.
	 */
	private int mMaxScrollX;

	/**
	 * Any change or invalidation rebuilds every child from scratch, because no view is kept for
	 * reuse.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}

		@Override
		public void onInvalidated() {
			fillViews();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregisters the old adapter so its later changes no longer rebuild this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Resets the scroll so a new list starts at its first item rather than at the old offset.
		scrollTo(0, 0);
		fillViews();
	}

	private void fillViews() {
		// The in-layout variants skip the layout request per child; the single requestLayout below
		// covers the whole rebuild.
		removeAllViewsInLayout();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				final int position = i;
				// A null convertView means every rebuild inflates new views.
				View child = mAdapter.getView(i, null, this);
				ViewGroup.LayoutParams params = child.getLayoutParams();
				// Index -1 appends, so child order matches adapter position. A view without params
				// gets WRAP_CONTENT on both axes.
				addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
				child.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The id is read from the adapter at click time, not when the row was
						// built.
						performItemClick(v, position, mAdapter.getItemId(position));
					}
				});
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getPaddingLeft() + getPaddingRight();
		int height = 0;
		int verticalPadding = getPaddingTop() + getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// lp.width is 0 or more only for an explicit pixel size; MATCH_PARENT and WRAP_CONTENT
			// are negative, so those children are measured unbounded at their natural width.
			int childWidthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, verticalPadding, lp.height));
			width += child.getMeasuredWidth();
			height = Math.max(height, child.getMeasuredHeight());
		}
		// Example: padding 10 on each side and children 100 and 150 wide ask for 270, which
		// resolveSize then caps under an AT_MOST spec or replaces under an EXACTLY spec.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height + verticalPadding, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		// Example: left ends at 260 (padding 10 plus 250 of children), plus 10 right padding gives
		// 270; in a 200-wide view the maximum scroll is 70.
		mMaxScrollX = Math.max(0, left + getPaddingRight() - (r - l));
		// After a rebuild or resize shrinks the content, this pulls the current scroll back inside
		// the new range.
		scrollTo(Math.min(getScrollX(), mMaxScrollX), 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = ev.getX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once past the slop, later moves go to onTouchEvent. mLastX is reset here so that the
			// first scroll step does not include the slop distance.
			if (Math.abs(ev.getX() - mLastX) > mTouchSlop) {
				mDragging = true;
				mLastX = ev.getX();
			}
			break;
		}
		// Returning true takes the gesture away from the child under the finger, so a drag started
		// on an item does not also click it.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Moving the finger left raises scrollX. Example: scrollX 30, mLastX 200 and x 180
			// give 50.
			int x = getScrollX() + (int) (mLastX - ev.getX());
			scrollTo(Math.max(0, Math.min(x, mMaxScrollX)), 0);
			// Stops enclosing views from intercepting the rest of this drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		mLastX = ev.getX();
		// Always claiming the event keeps the gesture here even when the down lands between
		// children.
		return true;
	}
}
