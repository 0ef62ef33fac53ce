/*
 * Holds process-wide SDK settings: init stores the application context and the channel for later
 * static reads.
 */
package com.bralefen.sdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * The bralefen SDK init config.
 */
public final class BralefenSdkConfig {

    public static final String VERSION = "4.1.1.1018";

    public static String APP_ENCRIPT = "YOUR_APP_ENCRIPT_KEY";

    private static Context sContext;
    private static String sChannel;

    private BralefenSdkConfig() {
        throw new AssertionError();
    }

    public static void init(Context context, String channel) {
        // Keeps the application context, so an Activity passed in is not retained; getContext
        // returns null before init.
        sContext = context.getApplicationContext();
        sChannel = channel;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getChannel() {
        // A null or empty channel falls back to "sdk".
        return TextUtils.isEmpty(sChannel) ? "sdk" : sChannel;
    }
}
