/*
 * Holds one chat-room member's avatar, id, name and signature name, all as Strings with plain
 * accessors. RoomAvatorBean carries the same data but stores its user id as an int, so moving a
 * value between the two needs a conversion such as String.valueOf.
 */
package com.elnetec.liaoqiuba.entity;

/**
 * 聊天室人数信息
 */

public class ChatNumInfo {
    private String mUserAvatar;
    private String mUserId;
    private String mUserName;
    private String mUserSigName;

    public String getmUserId() {
        return mUserId;
    }

    public String getmUserAvatar() {
        return mUserAvatar;
    }

    public String getmUserSigName() {
        return mUserSigName;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public void setmUserAvatar(String mUserAvatar) {
        this.mUserAvatar = mUserAvatar;
    }

    public void setmUserSigName(String mUserSigName) {
        this.mUserSigName = mUserSigName;
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }
}
