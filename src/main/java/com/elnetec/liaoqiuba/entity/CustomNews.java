/*
 * Holds one custom chat message: who sent it, from which room and system type, with which role and
 * admin-binding state, plus the message text, link and time. Every field is a String, including
 * the coded ones such as the system type, account role and binding status, and none is checked or
 * converted. Code that tests a code must therefore compare strings, for example
 * "4".equals(getmSysType()), not compare integers.
 */
package com.elnetec.liaoqiuba.entity;

/**
 * 下麦消息实体类
 */
public class CustomNews {
    private String mUserId;  //用户ID
    private String mChatRoomId;  //聊天室I
    private String mSysType; //消息发送用户的系统类型(3代表web,4代表ios,5代表android,6代表Windows)
    private String mAccontType; //消息发送方用户的会话角色(6主播;35;网页管理员; 34:体育局管理员;33:体育局超级管理员;41:普通用户,默认是以普通用户发送的, 21:E族; 16:活动; 14:联赛；13:球队， 12:赛事;)
    private String mUserName;  //用户名
    private String mUserSex;  //性别
    private String mUserAvater; //头像
    private String mUserType;  //用户在自媒体的类型,每个注册用户都是游客
    /**
     * No code here assigns the binding status a starting value. An instance holds null until
     * setmBindAdminStatus is called, so any default must be supplied by whoever fills the object.
     */
    private String mBindAdminStatus; //绑定管理员的状态, (默认为-1,没锁定, 0, 锁定中, 1锁定)
    private String mMessage; //消息内容
    private String mLink;  //链接
    /**
     * The time is kept as an unparsed String. Its format is whatever the sender supplied.
     */
    private String mTime; //时间
    /**
     * mBindAdminId is stored alongside the binding status, but nothing here ties the two together.
     * Each must be set on its own.
     */
    private String mBindAdminId;

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public void setmChatRoomId(String mChatRoomId) {
        this.mChatRoomId = mChatRoomId;
    }

    public void setmSysType(String mSysType) {
        this.mSysType = mSysType;
    }

    public void setmAccontType(String mAccontType) {
        this.mAccontType = mAccontType;
    }

    public void setmUserSex(String mUserSex) {
        this.mUserSex = mUserSex;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public void setmUserAvater(String mUserAvater) {
        this.mUserAvater = mUserAvater;
    }

    public void setmUserType(String mUserType) {
        this.mUserType = mUserType;
    }

    public void setmBindAdminStatus(String mBindAdminStatus) {
        this.mBindAdminStatus = mBindAdminStatus;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public void setmLink(String mLink) {
        this.mLink = mLink;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    public String getmUserId() {
        return mUserId;
    }

    public String getmChatRoomId() {
        return mChatRoomId;
    }

    public String getmSysType() {
        return mSysType;
    }

    public String getmAccontType() {
        return mAccontType;
    }

    public String getmUserSex() {
        return mUserSex;
    }

    public String getmUserName() {
        return mUserName;
    }

    public String getmUserAvater() {
        return mUserAvater;
    }

    public String getmUserType() {
        return mUserType;
    }

    public String getmBindAdminStatus() {
        return mBindAdminStatus;
    }

    public String getmMessage() {
        return mMessage;
    }

    public String getmLink() {
        return mLink;
    }

    public String getmTime() {
        return mTime;
    }

    public String getmBindAdminId() {
        return mBindAdminId;
    }

    public void setmBindAdminId(String mBindAdminId) {
        this.mBindAdminId = mBindAdminId;
    }
}
