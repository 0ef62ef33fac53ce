/*
 * Declares one operation that shows a bitmap in an image-aware target, given its load source, and
 * returns a Bitmap.
 */
package com.solrinex.sdk.image.display;

import android.graphics.Bitmap;

import com.solrinex.sdk.image.loader.assist.LoadedFrom;
import com.solrinex.sdk.image.loader.imageaware.ImageAware;

public interface BitmapDisplayer {


    Bitmap display(Bitmap bitmap, ImageAware imageAware, boolean displayUnbound, LoadedFrom loadedFrom);
}
