package com.bralefen.sdk;

/**
 * Holds the expected certificate digest that installFromAssets compares against the first
 * signature of the copied apk.
 */
class PluginSignature {
    /** MD5 of the signing certificate the plugin apk must carry. */
    public static String md5 = "2D07DB5C0DDC6F1CE2C34E183E23D25A";
}
