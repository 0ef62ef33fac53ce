/*
 * Holds one user's avatar, int user id and signature name for an avatar list. The int id defaults
 * to 0 when unset and needs converting to match the String ids in ChatNumInfo.
 */
package com.elnetec.liaoqiuba.entity;

public class RoomAvatorBean {
    private String userAvatar;
    private int userId;
    private String userName;
    private String userSigName;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserSigName() {
        return userSigName;
    }

    public void setUserSigName(String userSigName) {
        this.userSigName = userSigName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }
}
