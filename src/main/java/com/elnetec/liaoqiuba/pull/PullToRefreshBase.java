/*
 * Wraps a list or grid, built by the subclass, in a vertical layout with a header indicator above
 * it and a footer indicator below it. Both indicators have zero height until used.
 * onInterceptTouchEvent watches each gesture and takes it over once a drag passes the touch slop
 * in a direction that the mode allows and that the content has room for. onTouchEvent then grows
 * the indicator with the drag. On release past mThreshold, startRefreshing locks touch handling
 * and calls the listener until onRefreshComplete() hides both indicators again.
 */
package com.elnetec.liaoqiuba.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical container around a list or grid: pulling down at its top or up at its end shows an
 * indicator and, past a threshold, reports a refresh to the listener until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	/**
	 * DISABLED turns off both pulls; BOTH allows either direction.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean canPullStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean canPullEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends AbsListView> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * The indicator grows by half the finger's travel.
	 */
	private static final float FRICTION = 2.0f;

	private T mRefreshableView;
	private TextView mHeaderText;
	private TextView mFooterText;
	/**
	 * By default only pulling down at the top is allowed; setMode changes this.
	 */
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mListener;
	/**
	 * True from startRefreshing until onRefreshComplete. While true, no new pull can start.
	 */
	private boolean mRefreshing;
	/** 1 while pulling down at the start, -1 while pulling up at the end, 0 otherwise. */
	private int mPulling;
	/**
	 * Y of the last ACTION_DOWN; every drag distance is measured from here.
	 */
	private float mInitialY;
	private int mTouchSlop;
	/**
	 * Distance in pixels that a pull must reach to refresh, and also the height of the indicator
	 * while refreshing.
	 */
	private int mThreshold;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 56 dp converted to pixels, e.g. 112 px at density 2.
		mThreshold = (int) (56 * context.getResources().getDisplayMetrics().density);
		// Called during construction, before the subclass's own constructor body has run.
		mRefreshableView = createRefreshableView(context, attrs);
		FrameLayout header = new FrameLayout(context);
		mHeaderText = createIndicator(header);
		FrameLayout footer = new FrameLayout(context);
		mFooterText = createIndicator(footer);
		// Order matters for the layout: header, then the content, then the footer. A subclass may
		// place the header inside the content instead.
		addHeaderIndicator(header);
		// Height 0 with weight 1 lets the content fill whatever the two indicators leave.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Places the pull-down indicator; by default above the refreshable view. */
	protected void addHeaderIndicator(View header) {
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private TextView createIndicator(FrameLayout frame) {
		TextView text = new TextView(getContext());
		text.setGravity(Gravity.CENTER);
		text.setTextColor(0xFF757575);
		// Created with zero height, so the indicator stays invisible until setIndicator gives it
		// one.
		frame.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
		return text;
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	/** Shows the pull-down indicator as refreshing and reports a pull-down to the listener. */
	public void setRefreshing() {
		// A second call while a refresh is running does nothing, so the listener is not called
		// twice.
		if (!mRefreshing) {
			startRefreshing(true);
		}
	}

	/** Ends a refresh: both indicators are hidden again. */
	public void onRefreshComplete() {
		mRefreshing = false;
		mPulling = 0;
		setIndicator(mHeaderText, 0, null);
		setIndicator(mFooterText, 0, null);
	}

	private void startRefreshing(boolean start) {
		mRefreshing = true;
		// The indicator is held at threshold height with a "refreshing" or "loading" label.
		setIndicator(start ? mHeaderText : mFooterText, mThreshold, start ? "正在刷新..." : "正在加载...");
		if (mListener != null) {
			if (start) {
				mListener.onPullDownToRefresh(this);
			} else {
				mListener.onPullUpToRefresh(this);
			}
		}
	}

	private void setIndicator(TextView text, int height, String label) {
		// Changes the existing layout params in place; requestLayout then applies the new height.
		text.getLayoutParams().height = height;
		text.setText(label);
		text.requestLayout();
	}

	/** Views of its own placed before the content; they have no height until pulled. */
	int getOwnHeaderCount() {
		return 0;
	}

	private boolean isReadyForPullStart() {
		// An empty list or grid counts as being at both its start and its end.
		if (mRefreshableView.getChildCount() == 0) {
			return true;
		}
		// At the start when the first visible position is within the view's own headers and the
		// first child's top has not scrolled above the top padding.
		return mRefreshableView.getFirstVisiblePosition() <= getOwnHeaderCount()
				&& mRefreshableView.getChildAt(0).getTop() >= mRefreshableView.getPaddingTop();
	}

	private boolean isReadyForPullEnd() {
		int count = mRefreshableView.getChildCount();
		if (count == 0) {
			return true;
		}
		// At the end when the last item is visible and its bottom is inside the bottom padding.
		return mRefreshableView.getLastVisiblePosition() >= mRefreshableView.getCount() - 1
				&& mRefreshableView.getChildAt(count - 1).getBottom()
						<= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While disabled or refreshing, touches pass straight to the content.
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			mPulling = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mInitialY;
			// Only moves beyond the touch slop count, and the direction is decided once per
			// gesture. Once mPulling is set, later moves do not change it.
			if (mPulling == 0 && dy > mTouchSlop && mMode.canPullStart() && isReadyForPullStart()) {
				mPulling = 1;
			} else if (mPulling == 0 && dy < -mTouchSlop && mMode.canPullEnd() && isReadyForPullEnd()) {
				mPulling = -1;
			}
			break;
		default:
			break;
		}
		// Returning true takes over the rest of the gesture from the content, so the following
		// events go to onTouchEvent.
		return mPulling != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mPulling == 0) {
			return super.onTouchEvent(ev);
		}
		// Multiplying by mPulling makes an upward pull positive. For example, a 300 px downward
		// drag with mPulling 1 gives 150; dragging back past the start gives a negative value,
		// clamped to 0.
		int distance = Math.max(0, (int) ((ev.getY() - mInitialY) * mPulling / FRICTION));
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// The label switches to "release" wording once the indicator reaches the threshold.
			boolean release = distance >= mThreshold;
			if (mPulling > 0) {
				setIndicator(mHeaderText, distance, release ? "松开刷新" : "下拉刷新");
			} else {
				setIndicator(mFooterText, distance, release ? "松开加载更多" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean start = mPulling > 0;
			mPulling = 0;
			// Only ACTION_UP past the threshold refreshes. A short release, or any ACTION_CANCEL,
			// hides the indicators.
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && distance >= mThreshold) {
				startRefreshing(start);
			} else {
				onRefreshComplete();
			}
			return true;
		default:
			// Other events of a pull gesture are consumed so the content does not see them.
			return true;
		}
	}
}
