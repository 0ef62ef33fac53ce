/*
 * Offers one static helper, with a private constructor so no instances are made, that fades an
 * ImageView from fully transparent to fully opaque over the given milliseconds, slowing toward the
 * end.
 */
package com.solrinex.sdk.image.display;

import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

public class FadeInBitmapDisplayer {
    private FadeInBitmapDisplayer(){}

    public static void animate(ImageView imageView, int durationMillis) {
        final AlphaAnimation fadeImage = new AlphaAnimation(0, 1);
        fadeImage.setDuration(durationMillis);
        fadeImage.setInterpolator(new DecelerateInterpolator());
        imageView.startAnimation(fadeImage);
    }
}
