/*
 * STAND-IN for DroidPlugin's com.morgoo.droidplugin.pm.PluginManager (plugin host library, not in
 * any Maven registry). Only the members the app calls. There is no separate manager service: once
 * PluginHelper.applicationOnCreate has run it is connected, and it keeps plugins the way the real
 * host does, as a copy of the archive under the host's private "Plugin" directory, one folder per
 * package name (read from the archive with PackageManager.getPackageArchiveInfo). Nothing here
 * checks signatures; that is the caller's job (BralefenPluginUtils.installFromAssets).
 */
package com.morgoo.droidplugin.pm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.RemoteException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PluginManager {

    public static final int INSTALL_SUCCEEDED = 1;
    public static final int INSTALL_FAILED_ALREADY_EXISTS = -1;
    public static final int INSTALL_FAILED_INVALID_APK = -2;
    /** installPackage flag: replace a plugin of the same package. */
    public static final int INSTALL_REPLACE_EXISTING = 2;

    private static final PluginManager sInstance = new PluginManager();

    private volatile Context mHostContext;

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        return sInstance;
    }

    public void init(Context hostContext) {
        Context app = hostContext.getApplicationContext();
        mHostContext = app != null ? app : hostContext;
    }

    public boolean isConnected() {
        return mHostContext != null;
    }

    public boolean isPluginPackage(String packageName) throws RemoteException {
        return mHostContext != null && apkFile(packageName).isFile();
    }

    /**
     * Installs the archive at filepath; answers INSTALL_SUCCEEDED, INSTALL_FAILED_INVALID_APK when
     * it is no readable apk, INSTALL_FAILED_ALREADY_EXISTS without INSTALL_REPLACE_EXISTING, or -1
     * when not connected.
     */
    public int installPackage(String filepath, int flags) throws RemoteException {
        Context context = mHostContext;
        if (context == null) {
            return -1;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(filepath, 0);
        if (info == null || info.packageName == null) {
            return INSTALL_FAILED_INVALID_APK;
        }
        File target = apkFile(info.packageName);
        if (target.exists() && (flags & INSTALL_REPLACE_EXISTING) == 0) {
            return INSTALL_FAILED_ALREADY_EXISTS;
        }
        target.getParentFile().mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(filepath);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            target.delete();
            return INSTALL_FAILED_INVALID_APK;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return INSTALL_SUCCEEDED;
    }

    public void deletePackage(String packageName, int flags) throws RemoteException {
        if (mHostContext != null) {
            File apk = apkFile(packageName);
            apk.delete();
            apk.getParentFile().delete();
            apk.getParentFile().getParentFile().delete();
        }
    }

    private File apkFile(String packageName) {
        File root = mHostContext.getDir("Plugin", Context.MODE_PRIVATE);
        return new File(new File(new File(root, packageName), "apk"), "base-1.apk");
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
