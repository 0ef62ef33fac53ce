/*
 * STAND-IN for Baidu Mobile Statistics' com.baidu.mobstat.StatService (analytics SDK, not in any
 * Maven registry). Only the calls the app makes. An analytics service reports page visits to
 * Baidu's servers; this stand-in sends and records nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    /** Page shown (from Activity.onResume). */
    public static void onResume(Context context) {
    }

    /** Page left (from Activity.onPause). */
    public static void onPause(Context context) {
    }
}
