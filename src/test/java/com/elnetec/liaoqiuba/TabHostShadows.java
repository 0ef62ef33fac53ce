package com.elnetec.liaoqiuba;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test host set-up, not app code: Robolectric's own TabHost, TabSpec, ActivityGroup and TabActivity
 * shadows are fakes that add no tab views and start no tab activities. These empty shadows replace
 * them so the framework's real code runs (tabs in the TabWidget, each tab's activity started by the
 * LocalActivityManager); Sandbox answers the SDK-sandbox question Robolectric's package manager
 * cannot (no activity here is an SDK-sandbox one). Register all five: @Config(shadows = ...) or
 * robolectric.properties "shadows".
 */
public class TabHostShadows {

	/**
	 * No methods are overridden, so the framework's own code runs for each of these classes.
	 */
	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivity {
	}

	/**
	 * Extends Group as TabActivity extends ActivityGroup, so both get the same empty shadow.
	 */
	@Implements(TabActivity.class)
	public static class Tabs extends Group {
	}

	/**
	 * Named by string because this class is not in the public SDK.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class Sandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
