/*
 * An ImageView that passes its width spec as the height spec too, so the height is bound by the
 * same size as the width.
 */
package com.elnetec.liaoqiuba.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView as tall as it is wide.
 */
public class SquareImage extends ImageView {

	public SquareImage(Context context) {
		super(context);
	}

	public SquareImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With an exact width of 300 px, the height also comes out at 300 px, whatever the image's
		// aspect.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
