package com.bralefen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BralefenPluginUtilsTest {

	/**
	 * The app ships no signed plugin, so start-up installs nothing; once a plugin archive is put
	 * into the host directly (bypassing installFromAssets' signature check), launch reaches its
	 * entry activity with the caller's extras, and uninstall removes it again.
	 */
	@Test
	public void pluginLaunchesOnlyWhileInstalled() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertFalse(BralefenPluginUtils.isInstalled(activity));

		File apk = new File(activity.getCacheDir(), "plugin.apk");
		FileOutputStream out = new FileOutputStream(apk);
		out.write(new byte[] {'P', 'K', 3, 4});
		out.close();
		PackageInfo archive = new PackageInfo();
		archive.packageName = BralefenPluginUtils.PLUGIN_PACKAGE;
		shadowOf(activity.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
		assertTrue(BralefenPluginUtils.install(activity, apk.getPath()));
		assertTrue(BralefenPluginUtils.isInstalled(activity));

		Bundle args = new Bundle();
		args.putString("liveId", "9");
		BralefenPluginUtils.launch(activity, "liaoqiuba", "42", "nick", "tk", BralefenPluginUtils.ACTION_LIVE_PLAYER, args);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(BralefenPluginUtils.ENTRY_ACTIVITY, started.getComponent().getClassName());
		assertEquals(BralefenPluginUtils.PLUGIN_PACKAGE, started.getComponent().getPackageName());
		assertEquals("nick", started.getStringExtra("nick.name"));
		assertEquals(BralefenPluginUtils.ACTION_LIVE_PLAYER, started.getStringExtra("action"));
		assertEquals("9", started.getBundleExtra("args").getString("liveId"));

		BralefenPluginUtils.uninstall(activity);
		assertFalse(BralefenPluginUtils.isInstalled(activity));
	}
}
