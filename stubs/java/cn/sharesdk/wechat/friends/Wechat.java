/*
 * STAND-IN for ShareSDK's cn.sharesdk.wechat.friends.Wechat platform (WeChat friends); see cn.sharesdk.framework.ShareSDK.
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getId() {
        return 22;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
