/*
 * STAND-IN for ShareSDK's cn.sharesdk.framework.Platform (see ShareSDK.java for what it does and
 * the test-side API). Only the members the app calls; ShareParams also has the getters tests read.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_WEBPAGE = 4;

    private final PlatformDb mDb;
    private PlatformActionListener mListener;

    protected Platform(Context context) {
        mDb = new PlatformDb(context, getName());
    }

    public abstract String getName();

    public abstract int getId();

    public PlatformDb getDb() {
        return mDb;
    }

    /** Whether a signed-in account with a token is kept for this platform. */
    public boolean isValid() {
        return mDb.isValid();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /** true disables client (SSO) sign-in in the real SDK; this stand-in has only one way to sign in. */
    public void SSOSetting(boolean disable) {
    }

    /**
     * With account null: the signed-in user's info, signing in first when no account is kept. The
     * sign-in takes the configured account (ShareSDK.setTestAccount); without one it fails.
     */
    public void showUser(String account) {
        if (!mDb.isValid()) {
            final String[] configured = ShareSDK.accountFor(getName());
            if (configured == null) {
                deliverError(ACTION_USER_INFOR, new IllegalStateException(getName() + ": no client or account to sign in with"));
                return;
            }
            mDb.putAccount(configured[0], configured[1], configured[2]);
        }
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("id", mDb.getUserId());
        res.put("nickname", mDb.getUserName());
        deliverComplete(ACTION_USER_INFOR, res);
    }

    /** Records the share (ShareSDK.getShared) and reports it complete. */
    public void share(ShareParams params) {
        ShareSDK.recordShare(getName(), params);
        deliverComplete(ACTION_SHARE, new HashMap<String, Object>());
    }

    public void removeAccount() {
        mDb.removeAccount();
    }

    /**
     * removeCookie is ignored here. In the real SDK, true also clears the web-view cookies of the
     * sign-in.
     */
    public void removeAccount(boolean removeCookie) {
        mDb.removeAccount();
    }

    private void deliverComplete(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener listener = mListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(Platform.this, action, res);
                }
            });
        }
    }

    private void deliverError(final int action, final Throwable t) {
        final PlatformActionListener listener = mListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(Platform.this, action, t);
                }
            });
        }
    }

    public static class ShareParams {

        private final HashMap<String, Object> mParams = new HashMap<String, Object>();

        public void setText(String text) {
            mParams.put("text", text);
        }

        public void setTitle(String title) {
            mParams.put("title", title);
        }

        public String getTitle() {
            return (String) mParams.get("title");
        }

        public void setTitleUrl(String titleUrl) {
            mParams.put("titleUrl", titleUrl);
        }

        public String getTitleUrl() {
            return (String) mParams.get("titleUrl");
        }

        public void setImageUrl(String imageUrl) {
            mParams.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            mParams.put("url", url);
        }

        public String getUrl() {
            return (String) mParams.get("url");
        }

        public void setSite(String site) {
            mParams.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            mParams.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            mParams.put("shareType", shareType);
        }
    }
}
