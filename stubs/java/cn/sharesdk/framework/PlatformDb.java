/*
 * STAND-IN for ShareSDK's cn.sharesdk.framework.PlatformDb (see ShareSDK.java): the signed-in
 * account of one platform, kept in the app's private preferences as the real SDK keeps it.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PlatformDb {

    private final SharedPreferences mPrefs;

    PlatformDb(Context context, String platformName) {
        mPrefs = context.getSharedPreferences("cn_sharesdk_weibodb_" + platformName, Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return mPrefs.getString("userID", null);
    }

    public String getToken() {
        return mPrefs.getString("token", null);
    }

    public String getUserName() {
        return mPrefs.getString("nickname", null);
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(getToken());
    }

    public void removeAccount() {
        mPrefs.edit().clear().commit();
    }

    void putAccount(String userId, String token, String nickname) {
        mPrefs.edit().putString("userID", userId).putString("token", token).putString("nickname", nickname).commit();
    }
}
