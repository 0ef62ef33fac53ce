/*
 * Installs a plugin APK bundled in the app's assets into the DroidPlugin host and starts its entry
 * activity with user session extras. The host application forwards attachBaseContext and onCreate
 * to the two application* methods so PluginHelper is set up first. installFromAssets then, on the
 * main process only, waits on a background thread for the PluginManager connection, copies the
 * asset into internal storage, checks its signing certificate against PluginSignature.md5, and
 * installs or reinstalls the plugin. launch builds an explicit intent to ENTRY_ACTIVITY.
 * isInstalled, install and uninstall wrap PluginManager calls and turn a RemoteException into
 * false or a no-op.
 */
package com.bralefen.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.bralefen.utils.ApkUtils;
import com.bralefen.utils.CloseUtils;
import com.bralefen.utils.Md5Utils;
import com.bralefen.utils.PreferencesUtils;
import com.bralefen.utils.StreamUtils;
import com.morgoo.droidplugin.PluginHelper;
import com.morgoo.droidplugin.core.PluginProcessManager;
import com.morgoo.droidplugin.pm.PluginManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BralefenPluginUtils {

    public static final String TAG = BralefenPluginUtils.class.getName();

    /**
     * File name inside getFilesDir() that holds the copied plugin; any earlier copy is deleted
     * before each new copy.
     */
    public static final String PLUGIN_FILE = "bralefen_plugin.apk";

    public static final String PLUGIN_PACKAGE = "com.bralefen.plugin";
    /**
     * Preferences key for the host versionCode recorded at the last reinstall; a mismatch with the
     * current versionCode triggers a reinstall.
     */
    public static final String KEY_LAST_APP_VERSION = "plugin.key.last.app.version";

    /**
     * Class name inside PLUGIN_PACKAGE that launch targets explicitly.
     */
    public static final String ENTRY_ACTIVITY = "com.bralefen.entry.EntryActivity";

    /**
     * Values for launch's action argument; they travel as the "action" extra and are not set as
     * the intent action.
     */
    public static final String ACTION_LIVE_RECORDER = "action.com.bralefen.live.recorder";
    public static final String ACTION_LIVE_PLAYER = "action.com.bralefen.live.player";
    public static final String ACTION_LIVE_REPLAY = "action.com.bralefen.live.replay";
    public static final String ACTION_MAIN = "action.com.bralefen.main";

    /**
     * Throwing here keeps the class from being instantiated, even through reflection.
     */
    private BralefenPluginUtils() {
        throw new AssertionError();
    }

    /**
     * Call this in your custom application class.
     */
    public static void applicationOnCreate(Context context) {
        PluginHelper.getInstance().applicationOnCreate(context);
    }

    /**
     * Put those codes below in your custom application class.
     *
     * <pre>
     * public class YoursApplication {
     *     @Override
     *     protected void attachBaseContext(Context base) {
     *         super.attachBaseContext(base);
     *         BralefenPluginUtils.applicationAttachBaseContext(base);
     *     }
     * }
     * </pre>
     */
    public static void applicationAttachBaseContext(Context context) {
        PluginHelper.getInstance().applicationAttachBaseContext(context);
    }

    /**
     * Whether has installed the plugin package of bralefen
     */
    public static boolean isInstalled(Context context) {
        boolean isInstalled = false;
        try {
            // Asks the plugin manager whether PLUGIN_PACKAGE is installed; a RemoteException is
            // logged and reported as not installed.
            isInstalled = PluginManager.getInstance().isPluginPackage(PLUGIN_PACKAGE);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return isInstalled;
    }

    /**
     * Install the plugin package from assets directory.
     *
     * <p>
     * Only does anything when called on the main process.
     * </p>
     *
     * @param context
     * @param assetPluginFile the relative file path from "asset" of plugin file
     */
    public static void installFromAssets(final Context context, final String assetPluginFile) {
        final String progressName = PluginProcessManager.getCurrentProcessName(context);
        // Only the process whose name equals the package name does the install, so the copy and
        // install do not run once per process.
        if (TextUtils.equals(progressName, context.getPackageName())) {
            // deal the plugin install.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the caller's thread because it sleeps while polling and does file
                    // I/O. startTime is a deadline, now plus 10 000 ms, so with 100 ms sleeps the
                    // loop gives up after about 100 checks and nothing is installed.
                    final long startTime = System.currentTimeMillis() + 10000L;
                    // The install, uninstall and isInstalled calls below all go through
                    // PluginManager, so they wait until it reports a connection.
                    while (!PluginManager.getInstance().isConnected()) {
                        try {
                            // An interrupt is only logged; the loop keeps polling until it is
                            // connected or past the deadline.
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (System.currentTimeMillis() > startTime) {
                            return;
                        }
                    }
                    // The copy happens on every main-process start, before any version check, so
                    // the asset is read and written even when no reinstall follows.
                    File pluginFile = copyPluginFileFromAssets(context, assetPluginFile);
                    // Because the asset is opened before the output file is created, a missing
                    // asset leaves no file here and the install is skipped.
                    if (pluginFile.exists()) {
                        Signature[] signatures = ApkUtils.getSignature(context, pluginFile.getAbsolutePath());
                        if (signatures != null && signatures.length != 0) {
                            // Only the first certificate is hashed. Its encoded MD5 must equal
                            // PluginSignature.md5 exactly, because String.equals is
                            // case-sensitive; otherwise the plugin is left alone.
                            String md5List = Md5Utils.encode(signatures[0].toByteArray());
                            if (PluginSignature.md5.equals(md5List)) {
                                // install the plugin file.
                                if (isInstalled(context)) {
                                    // Already installed: the plugin is reinstalled only when the
                                    // host versionCode differs from the stored one. For example,
                                    // stored 40 and current 41 gives uninstall, install, then
                                    // store 41; equal values skip everything.
                                    int lastAppVersion = PreferencesUtils.getInt(context, KEY_LAST_APP_VERSION);
                                    int version = getAppVersion(context);
                                    if (lastAppVersion != version) {
                                        uninstall(context);
                                        install(context, pluginFile.getAbsolutePath());
                                        PreferencesUtils.putInt(context, KEY_LAST_APP_VERSION, version);
                                    }
                                } else {
                                    // Not installed yet: installs directly, without reading or
                                    // writing the stored version.
                                    install(context, pluginFile.getAbsolutePath());
                                }
                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Reads the host app's versionCode for the reinstall check; if the package lookup fails,
     * Integer.MIN_VALUE is returned and compared like any other version.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return Integer.MIN_VALUE;
    }

    private static File copyPluginFileFromAssets(Context context, String assetFilePath) {
        // The target is always getFilesDir()/bralefen_plugin.apk, so each call overwrites the same
        // path.
        File pluginFile = new File(context.getFilesDir(), PLUGIN_FILE);
        if (pluginFile.exists()) {
            // delete the old plugin file.
            pluginFile.delete();
        }
        OutputStream out = null;
        InputStream in = null;
        try {
            in = context.getAssets().open(assetFilePath);
            out = new FileOutputStream(pluginFile);
            StreamUtils.copy(in, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally, output first, on success and on failure alike.
            CloseUtils.close(out);
            CloseUtils.close(in);
        }
        // The File is returned even after an IOException, so callers check exists() rather than
        // assume the copy succeeded.
        return pluginFile;
    }

    /**
     * Install one plugin package.
     */
    public static boolean install(Context context, String pluginPath) {
        boolean isSuccess = false;
        try {
            // Success is reported only when the plugin manager returns INSTALL_SUCCEEDED; a
            // RemoteException also yields false.
            isSuccess = PluginManager.getInstance().installPackage(pluginPath, PluginManager.INSTALL_REPLACE_EXISTING)
                    == PluginManager.INSTALL_SUCCEEDED;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Uninstall one plugin package.
     */
    public static void uninstall(Context context) {
        try {
            // Removes PLUGIN_PACKAGE with flags 0; a RemoteException is only logged, so callers
            // cannot tell whether the removal happened.
            PluginManager.getInstance().deletePackage(PLUGIN_PACKAGE, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Call this in Activity context to start the plugin activity.
     */
    public static void launch(Context context, String channel, String uid, String nickname, String token, String action, Bundle extraArgs) {
        // Explicit component in PLUGIN_PACKAGE. The session values travel as string extras under
        // "channel", "uid", "nick.name", "token" and "action", and a non-null extraArgs goes as a
        // nested Bundle under "args".
        Intent intent = new Intent();
        intent.setClassName(PLUGIN_PACKAGE, ENTRY_ACTIVITY);
        intent.putExtra("channel", channel);
        intent.putExtra("uid", uid);
        intent.putExtra("nick.name", nickname);
        intent.putExtra("token", token);
        intent.putExtra("action", action);
        if (extraArgs != null) {
            intent.putExtra("args", extraArgs);
        }
        // No FLAG_ACTIVITY_NEW_TASK is added, so the platform may refuse a start from a
        // non-Activity context; pass an Activity.
        context.startActivity(intent);
    }

}
