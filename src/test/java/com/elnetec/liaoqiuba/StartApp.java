/*
 * Launches the app under Robolectric as a launcher would. It starts the local server, resolves
 * this package's launcher activity, and builds it through its full lifecycle. It then waits until
 * a ListView has more items than headers and idles a little longer. Finally it lays the window out
 * at 480 by 800, prints each visible non-empty text and saves a PNG of the drawn window. The
 * server is stopped in finally whether or not these steps succeed.
 */
package com.elnetec.liaoqiuba;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start (run only by the README's start command, skipped by the test command): Robolectric
 * plays the host, creating the Application from the manifest and then the launcher activity from
 * its LAUNCHER intent, against the stand-in server; prints the texts on screen and writes
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// TestServer.start sets the liaoqiuba.server property to this server's URL, so it must run
		// before any app code reads it.
		standin.StandInServer server = TestServer.start();
		try {
			// setPackage limits resolution to this app's own activities.
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
					.queryIntentActivities(launch, 0);
			// The first match is used; with no launcher activity, get(0) throws and the run fails.
			String name = found.get(0).activityInfo.name;
			System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
			System.out.println("Launcher: " + name);
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
			// The intent is given the resolved class name, so the activity's getIntent matches a
			// real launch; setup runs create, start, resume and makes it visible.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls,
					launch.setClassName(RuntimeEnvironment.getApplication(), name)).setup();
			View root = controller.get().getWindow().getDecorView();
			// the launcher's list has rows once the stand-in's replies are in
			TestServer.await(() -> hasRows(root));
			// 25 rounds of 20 ms sleeps and looper idling give about half a second for work posted
			// after the rows.
			for (int i = 0; i < 25; i++) { // the images that follow the rows
				Thread.sleep(20);
				org.robolectric.shadows.ShadowLooper.idleMainLooper();
			}
			// Measuring and laying out explicitly fixes the size that the bitmap below matches.
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			printTexts(root);
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			// NATIVE graphics mode makes this draw produce real pixels rather than a blank bitmap.
			root.draw(new Canvas(bitmap));
			File png = new File("target/start.png");
			// The target directory must already exist; the quality argument has no effect for
			// lossless PNG.
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	private static boolean hasRows(View view) {
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			// Headers count in the adapter, so rows exist only when the count exceeds them.
			// Example: 2 headers and a count of 2 give false.
			return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount();
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (hasRows(group.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	private static void printTexts(View view) {
		// Skips a hidden view together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
