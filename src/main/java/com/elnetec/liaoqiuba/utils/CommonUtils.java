/*
 * Reads facts about the running app and device: version name and code from PackageManager,
 * connectivity from ConnectivityManager, a channel value from manifest meta-data, and screen size
 * in pixels. isNetOk and isWifi share getActiveNetwork, which turns a missing connectivity service
 * into null. Each lookup returns "" or 0 when its package data cannot be read.
 */
package com.elnetec.liaoqiuba.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

/**
 * Device and package facts: version, network state, channel id and screen size.
 */
public class CommonUtils {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty string, not null, when the package info cannot be read.
			return "";
		}
	}

	public static int getPackageVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * True when a network is connected.
	 */
	public static boolean isNetOk(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// A connected mobile network gives false; only the wifi type counts.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * The distribution channel from the manifest meta-data UMENG_CHANNEL, or "" when none is set.
	 */
	public static String getSid(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// The null checks come first because String.valueOf would turn a missing value into
			// the text "null".
			if (ai.metaData != null && ai.metaData.get("UMENG_CHANNEL") != null) {
				// Read with get and converted, so a value stored in the bundle as a number still
				// comes back as text.
				return String.valueOf(ai.metaData.get("UMENG_CHANNEL"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/** Screen height in pixels. */
	public static int getHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// These are pixels in the current orientation, so height and width swap when the screen
		// rotates.
		return dm.heightPixels;
	}

	/** Screen width in pixels. */
	public static int getWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}
}
