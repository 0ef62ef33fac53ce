/*
 * Maps an ImageView scale type to FIT_INSIDE for the FIT types and CENTER_INSIDE, and to CROP for
 * MATRIX, CENTER, CENTER_CROP and anything else.
 */
package com.solrinex.sdk.image.loader.assist;

import android.widget.ImageView;

public enum ViewScaleType {

	FIT_INSIDE, CROP;

	public static ViewScaleType fromImageView(ImageView imageView) {
		switch (imageView.getScaleType()) {
		case FIT_CENTER:
		case FIT_XY:
		case FIT_START:
		case FIT_END:
		case CENTER_INSIDE:
			return FIT_INSIDE;
		case MATRIX:
		default:
			return CROP;
		}
	}
}
