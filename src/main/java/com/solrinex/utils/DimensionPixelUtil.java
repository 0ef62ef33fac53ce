package com.solrinex.utils;

import android.content.Context;
import android.util.TypedValue;

public class DimensionPixelUtil {

	/**
	 * Converts density-independent pixels to pixels for the context's display.
	 */
	public static float dip2px(Context context, float dipValue) {
		// The result is a float and is not rounded: 10 dp at density 1.5 is 15.0 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
				context.getResources().getDisplayMetrics());
	}
}
