package com.solrinex.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

	/**
	 * The version code of the context's package, 0 when it cannot be read.
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Only a failed lookup is caught, and 0 then stands for an unknown version.
			e.printStackTrace();
			return 0;
		}
	}
}
