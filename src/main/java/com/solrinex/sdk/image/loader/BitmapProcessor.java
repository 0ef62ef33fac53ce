/*
 * Declares one step that takes a bitmap and returns a bitmap to use in its place.
 */
package com.solrinex.sdk.image.loader;

import android.graphics.Bitmap;

public interface BitmapProcessor {
    Bitmap process(Bitmap bitmap);
}
