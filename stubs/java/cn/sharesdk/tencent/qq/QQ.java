/*
 * STAND-IN for ShareSDK's cn.sharesdk.tencent.qq.QQ platform (QQ); see cn.sharesdk.framework.ShareSDK.
 */
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getId() {
        return 24;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
