/*
 * STAND-IN for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments platform (WeChat Moments); see cn.sharesdk.framework.ShareSDK.
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getId() {
        return 23;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
