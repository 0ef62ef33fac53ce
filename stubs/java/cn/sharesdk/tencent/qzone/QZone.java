/*
 * STAND-IN for ShareSDK's cn.sharesdk.tencent.qzone.QZone platform (QQ Zone); see cn.sharesdk.framework.ShareSDK.
 */
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getId() {
        return 6;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
