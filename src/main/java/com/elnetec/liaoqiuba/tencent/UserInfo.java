/*
 * Holds the signed-in user's identifier, name, environment value, signature, avatar path and
 * isCreater flag. Only userPhone can be read back here; the other fields have setters but no
 * getters.
 */
package com.elnetec.liaoqiuba.tencent;

/**
 * The signed-in user as the AV SDK sees it (LotteryApp.getMyselfUserInfo()).
 */
public class UserInfo {
    private String userPhone;
    private String userName;
    private int env;
    private String userSignature;
    private String headImagePath;
    private boolean isCreater;

    public UserInfo() {
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setEnv(int env) {
        this.env = env;
    }

    public void setUserSignature(String userSignature) {
        this.userSignature = userSignature;
    }

    public void setHeadImagePath(String headImagePath) {
        this.headImagePath = headImagePath;
    }

    public void setIsCreater(boolean isCreater) {
        this.isCreater = isCreater;
    }
}
