package com.bralefen.sdk;

/**
 * Define the constant id for the plugin.
 *
 */
public final class R {

    public static final class string {
        public static final int stub_name_activity = 2131165363;
        public static final int stub_name_povider = 2131165364;
        public static final int stub_name_service = 2131165365;
        public static final int service_name_plugin_manager_service = 2131165345;
        public static final int app_name = 2131165219;
    }

    public static final class style {
        public static final int DroidPluginTheme = 2131427347;
        public static final int DroidPluginThemeDialog = 2131427348;
    }

    public static final class drawable {
        public static final int plugin_activity_loading = 2130838113;
        public static final int plugin_activity_loading_bitmap = 2130838114;
    }


}
