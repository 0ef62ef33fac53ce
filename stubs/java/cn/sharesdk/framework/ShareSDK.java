/*
 * STAND-IN for MobTech ShareSDK's cn.sharesdk.framework.ShareSDK (the social sign-in and share SDK,
 * not in any Maven registry). Only the members the app calls, plus a small test-side API.
 *
 * There is no WeChat/Weibo/QQ client or web page here. Sign-in (Platform.showUser) completes only
 * for a platform that has an account configured; otherwise it fails the way an SDK whose platform
 * client is missing does (onError). Sharing records what was shared and reports completion.
 * Listener callbacks arrive on the main looper.
 *
 * Test-side API (also usable by a start command):
 *   ShareSDK.setTestAccount(platformName, userId, token, nickname)
 *       the account the user signs in with on that platform (e.g. Wechat.NAME); or set the system
 *       property "sharesdk.account.<platformName>" to "userId,token,nickname".
 *   ShareSDK.getShared(platformName)
 *       the Platform.ShareParams shared on that platform so far, oldest first (read them with
 *       getTitle(), getTitleUrl() and getUrl()).
 * Accounts set with setTestAccount and the shared record belong to the running Application
 * instance: a new Application (e.g. the next Robolectric test) starts with none. Signed-in
 * accounts are kept like the real SDK keeps them, in the app's private preferences (PlatformDb).
 */
package cn.sharesdk.framework;

import android.app.ActivityThread;
import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareSDK {

    private static Context sContext;

    private static Object sStateOwner;
    private static final Map<String, String[]> sAccounts = new HashMap<String, String[]>();
    private static final Map<String, List<Platform.ShareParams>> sShared = new HashMap<String, List<Platform.ShareParams>>();

    public static void initSDK(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    /** The real SDK clears web-view cookies before a web sign-in page; this stand-in shows none. */
    public static void removeCookieOnAuthorize(boolean remove) {
    }

    /** The platform of that name (Wechat.NAME, ...), or null for a name the SDK does not know. */
    public static Platform getPlatform(String name) {
        Context context = getContext();
        if (Wechat.NAME.equals(name)) {
            return new Wechat(context);
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(context);
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(context);
        } else if (QQ.NAME.equals(name)) {
            return new QQ(context);
        } else if (QZone.NAME.equals(name)) {
            return new QZone(context);
        }
        return null;
    }

    /** Test side: the account a sign-in on platformName yields. */
    public static synchronized void setTestAccount(String platformName, String userId, String token, String nickname) {
        syncState();
        sAccounts.put(platformName, new String[] {userId, token, nickname});
    }

    /** Test side: the ShareParams shared on platformName so far, oldest first. */
    public static synchronized List<Platform.ShareParams> getShared(String platformName) {
        syncState();
        List<Platform.ShareParams> list = sShared.get(platformName);
        return list == null ? Collections.<Platform.ShareParams>emptyList() : new ArrayList<Platform.ShareParams>(list);
    }

    /** {userId, token, nickname} configured for the platform, or null. */
    static synchronized String[] accountFor(String platformName) {
        syncState();
        String[] account = sAccounts.get(platformName);
        if (account == null) {
            String property = System.getProperty("sharesdk.account." + platformName);
            if (property != null) {
                String[] parts = property.split(",", 3);
                if (parts.length == 3) {
                    account = parts;
                }
            }
        }
        return account;
    }

    static synchronized void recordShare(String platformName, Platform.ShareParams params) {
        syncState();
        List<Platform.ShareParams> list = sShared.get(platformName);
        if (list == null) {
            list = new ArrayList<Platform.ShareParams>();
            sShared.put(platformName, list);
        }
        list.add(params);
    }

    static Context getContext() {
        Context app = ActivityThread.currentApplication();
        if (app != null) {
            return app;
        }
        if (sContext == null) {
            throw new IllegalStateException("ShareSDK.initSDK has not been called");
        }
        return sContext;
    }

    private static void syncState() {
        Object owner = ActivityThread.currentApplication();
        if (owner != sStateOwner) {
            sStateOwner = owner;
            sAccounts.clear();
            sShared.clear();
        }
    }
}
