package com.bralefen.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * Reads facts from an apk archive that is not installed.
 */
public final class ApkUtils {

    private ApkUtils() {
        throw new AssertionError();
    }

    /**
     * The signing certificates of the archive at apkPath, or null when it is no readable apk.
     */
    public static Signature[] getSignature(Context context, String apkPath) {
        // GET_SIGNATURES is what fills info.signatures; without it the field stays null. The
        // archive need not be installed.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        return info == null ? null : info.signatures;
    }
}
