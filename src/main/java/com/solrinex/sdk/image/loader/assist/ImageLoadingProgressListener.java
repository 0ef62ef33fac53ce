/*
 * Declares a callback that reports load progress as current out of total for a URI and view.
 */
package com.solrinex.sdk.image.loader.assist;

import android.view.View;

public interface ImageLoadingProgressListener {
	
	void onProgressUpdate(String imageUri, View view, int current, int total);

}
