/*
 * Builds request URLs and reports the device's network state. addCommonParams appends a fixed set
 * of query parameters describing the user, device, network and time to any URL. formatUrlByMethod
 * appends request parameters to the query, but only for GET. getNetworkType reads the active
 * connection from ConnectivityManager and, for mobile links, asks TelephonyManager for the radio
 * generation. getNetworkTypeAsString turns that code into the label sent as the network parameter,
 * and each call reads system state afresh.
 */
package com.bralefen.sdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bralefen.sdk.BralefenSdkConfig;
import com.bralefen.utils.DeviceUtils;
import com.bralefen.utils.ExtraInfo;
import com.bralefen.utils.Security;
import com.bralefen.utils.UserUtils;

import java.util.Map;
import java.util.Set;

public class HttpHelper {

    /**
     * These are the codes returned by getNetworkType. They are not in speed order (WiFi is 4 and
     * 4G is 5), so compare them for equality, not by size.
     */
    public static final int TYPE_INVALID = 0;
    public static final int TYPE_WAP = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_WIFI= 4;
    public static final int TYPE_4G = 5;

    /**
     * Existing query parameters are kept and each parameter below is appended after them, so a key
     * already in the URL ends up appearing twice.
     */
    public static String addCommonParams(String url) {
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();

        // The time is in whole seconds since the epoch, for example 12345 ms becomes 12.
        long time = System.currentTimeMillis() / 1000; // unit second
        double rand = Math.random();

        // The same values go into both the query and extraInfo. extraInfo is then passed to
        // Security.init, whose result is sent as guid, so every field must be set before that
        // call.
        ExtraInfo extraInfo = new ExtraInfo();
        extraInfo.userid = UserUtils.getYoukeUid();
        extraInfo.deviceId = DeviceUtils.getDeviceId();
        // This needs BralefenSdkConfig's context to be available. The label is one of wifi, 2g,
        // 3g, wap, 4g or unknown.
        extraInfo.network = HttpHelper.getNetworkTypeAsString(BralefenSdkConfig.getContext());
        extraInfo.version = "4.1.1.1018";
        extraInfo.rand = String.valueOf(rand);
        extraInfo.time = String.valueOf(time);

        uriBuilder.appendQueryParameter("userid", extraInfo.userid);
        uriBuilder.appendQueryParameter("deviceid", extraInfo.deviceId);
        uriBuilder.appendQueryParameter("platform", "android");
        uriBuilder.appendQueryParameter("network", extraInfo.network);
        uriBuilder.appendQueryParameter("version", extraInfo.version);
        uriBuilder.appendQueryParameter("rand", extraInfo.rand);
        uriBuilder.appendQueryParameter("netspeed", "1024");
        uriBuilder.appendQueryParameter("time", extraInfo.time);
        uriBuilder.appendQueryParameter("channel", BralefenSdkConfig.getChannel());
        String guid = Security.init(BralefenSdkConfig.getContext(), extraInfo, BralefenSdkConfig.APP_ENCRIPT);
        uriBuilder.appendQueryParameter("guid", guid);

        // Device details are appended inside a catch-all. If reading a Build field throws, the URL
        // is still returned with every parameter appended up to that point.
        try {
            uriBuilder.appendQueryParameter("device", Build.DEVICE);
            uriBuilder.appendQueryParameter("devicebrand", Build.BRAND);
            uriBuilder.appendQueryParameter("devicemanufacturer", Build.MANUFACTURER);
            uriBuilder.appendQueryParameter("model", Build.MODEL);
            uriBuilder.appendQueryParameter("androidversion", Build.VERSION.RELEASE);
            uriBuilder.appendQueryParameter("androidversioncode", String.valueOf(Build.VERSION.SDK_INT));
        } catch (Throwable e) {
        }

        return uriBuilder.toString();
    }

    /**
     * Only GET changes the URL. Each non-empty key is appended, and a null or empty value becomes
     * "", so {"id":"7","q":null} gives ?id=7&q= in the map's iteration order. For POST, or a null
     * or empty map, the URL comes back unchanged.
     */
    public static String formatUrlByMethod(int method, String url, Map<String, String> param) {
        if (method == HttpMethod.GET) {
            if (param != null && param.size() > 0) {
                Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
                Set<String> keySet = param.keySet();
                for (String key : keySet) {
                    if (!TextUtils.isEmpty(key)) {
                        String value = param.get(key);
                        if (TextUtils.isEmpty(value)) {
                            value = "";
                        }
                        uriBuilder.appendQueryParameter(key, value);
                    }
                }
                return uriBuilder.toString();
            }
        }
        return url;
    }

    /**
     * Returns TYPE_INVALID when there is no active network, when it is not connected, or when its
     * type name is neither WIFI nor MOBILE.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return TYPE_INVALID;
        }

        String typeName = info.getTypeName();
        if (typeName.equalsIgnoreCase("WIFI"))
            return TYPE_WIFI;

        if (typeName.equalsIgnoreCase("MOBILE")) {
            // A non-empty default proxy host makes a mobile connection report TYPE_WAP whatever
            // its generation. Otherwise the generation picks 2G, 3G or 4G.
            String proxyHost = Proxy.getDefaultHost();
            int type = TYPE_2G;
            int generation = getMobileNetworkGeneration(context);
            switch (generation) {
                case 0: type = TYPE_2G; break;
                case 1: type = TYPE_3G; break;
                case 2: type = TYPE_4G; break;
            }
            return (proxyHost != null && proxyHost.length() != 0) ? TYPE_WAP : type;
        }
        return TYPE_INVALID;
    }

    // 0: 2G, 1: 3G, 2: 4G
    private static int getMobileNetworkGeneration(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Any network type not listed here falls to the default and counts as 2G (0). Only LTE
        // maps to 4G.
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return 0;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return 0;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return 0;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return 1;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return 1;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return 0;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return 1;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return 1;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return 1;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return 1;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return 1;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return 1;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 1;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 0;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Unlike getNetworkType, this checks isAvailable rather than isConnected. It returns false for
     * a null context or when there is no active network.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Turns the getNetworkType code into a lowercase label. TYPE_INVALID, and any other unmatched
     * code, becomes "unknown".
     */
    public static String getNetworkTypeAsString(Context context) {
        switch (getNetworkType(context)) {
            case HttpHelper.TYPE_WIFI:return "wifi";
            case HttpHelper.TYPE_2G:return "2g";
            case HttpHelper.TYPE_3G:return "3g";
            case HttpHelper.TYPE_WAP:return "wap";
            case HttpHelper.TYPE_4G:return "4g";
            default:return "unknown";
        }
    }
}
