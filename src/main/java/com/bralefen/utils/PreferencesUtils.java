package com.bralefen.utils;

import android.content.Context;

/**
 * Values the plugin helper keeps in its own private preferences file.
 */
public final class PreferencesUtils {

    public static final String PREFERENCE_NAME = "bralefen";

    private PreferencesUtils() {
        throw new AssertionError();
    }

    /**
     * The stored int, or -1 when none is stored.
     */
    public static int getInt(Context context, String key) {
        // A stored -1 also comes back as -1, so it cannot be told apart from a missing key.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getInt(key, -1);
    }

    public static boolean putInt(Context context, String key, int value) {
        // commit writes synchronously on the calling thread and returns whether the write
        // succeeded.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }
}
