/*
 * STAND-IN for DroidPlugin's com.morgoo.droidplugin.core.PluginProcessManager (plugin host library,
 * not in any Maven registry). Only getCurrentProcessName, answered from ActivityManager as the real
 * one does.
 */
package com.morgoo.droidplugin.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class PluginProcessManager {

    /** Name of the process this code runs in, or null when the system does not list it. */
    public static String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
        if (infos != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
