/*
 * STAND-IN for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo platform (Sina Weibo); see cn.sharesdk.framework.ShareSDK.
 */
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getId() {
        return 1;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
