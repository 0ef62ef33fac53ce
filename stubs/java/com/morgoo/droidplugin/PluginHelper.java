/*
 * STAND-IN for DroidPlugin's com.morgoo.droidplugin.PluginHelper (the plugin host library, not
 * published to any Maven registry). Only the members the app calls. It connects the stand-in
 * PluginManager; it installs no framework hooks, so plugins are only recorded, never run in-process.
 */
package com.morgoo.droidplugin;

import android.content.Context;

import com.morgoo.droidplugin.pm.PluginManager;

public class PluginHelper {

    private static final PluginHelper sInstance = new PluginHelper();

    private PluginHelper() {
    }

    public static PluginHelper getInstance() {
        return sInstance;
    }

    /** From Application.onCreate: connects the plugin manager of this host. */
    public void applicationOnCreate(Context baseContext) {
        PluginManager.getInstance().init(baseContext);
    }

    /** From Application.attachBaseContext: the real host hooks the framework here; nothing to hook in this stand-in. */
    public void applicationAttachBaseContext(Context baseContext) {
    }
}
