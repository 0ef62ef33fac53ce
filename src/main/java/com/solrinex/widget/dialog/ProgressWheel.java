/*
 * Draws a 270-degree arc with round caps, a white stroke 4 dp wide by default. Its start angle
 * comes from the uptime clock, so it turns a full circle each second, and it redraws each frame
 * while visible.
 */
package com.solrinex.widget.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * An indeterminate progress indicator: an arc turning once a second.
 */
public class ProgressWheel extends View {
	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mBounds = new RectF();

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBarPaint.setStyle(Paint.Style.STROKE);
		mBarPaint.setStrokeCap(Paint.Cap.ROUND);
		mBarPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
		mBarPaint.setColor(Color.WHITE);
	}

	public void setBarColor(int color) {
		mBarPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Inset by half the stroke so the line stays inside the padded area instead of being
		// clipped at the edges.
		float inset = mBarPaint.getStrokeWidth() / 2;
		mBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
				getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
		// An uptime ending in 250 ms gives a start of 90 degrees.
		float start = (SystemClock.uptimeMillis() % 1000) * 360f / 1000;
		canvas.drawArc(mBounds, start, 270, false, mBarPaint);
		// Only a visible wheel schedules the next frame; while hidden it stops animating until it
		// is drawn again.
		if (getVisibility() == VISIBLE) {
			postInvalidateOnAnimation();
		}
	}
}
