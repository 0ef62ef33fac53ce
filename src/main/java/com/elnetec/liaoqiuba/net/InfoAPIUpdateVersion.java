/*
 * Requests version update information, with device and app details carried in the query string.
 * getUrl builds that query text from the context. The constructor appends a given key after
 * RELATIVE_URL, which ends in "?".
 */
package com.elnetec.liaoqiuba.net;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.elnetec.liaoqiuba.utils.CommonUtils;

public class InfoAPIUpdateVersion extends YouyTravelServerAPI
{

    public static String getUrl(Context context)
    {
        StringBuilder sb = new StringBuilder();
        // Fields are joined in a fixed order with "&". For API level 30 and version code 12 the
        // text begins "sysVer=30&softCode=12&platform=android&".
        sb.append("sysVer").append("=").append(Build.VERSION.SDK_INT);
        sb.append("&").append("softCode").append("=").append(CommonUtils.getPackageVersionCode(context));
        sb.append("&").append("platform").append("=").append("android");
        sb.append("&").append("sid").append("=").append(CommonUtils.getSid(context));
        sb.append("&").append("machId").append("=").append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        sb.append("&").append("height").append("=").append(CommonUtils.getHeight(context));
        sb.append("&").append("width").append("=").append(CommonUtils.getWidth(context));
        return sb.toString();
    }

    public InfoAPIUpdateVersion(String key)
    {
        super(RELATIVE_URL + key);
    }

    public static final String RELATIVE_URL =
            "/version/update/getVersion?";
}
