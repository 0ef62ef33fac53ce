/*
 * Holds one rolling chat message: sender, text, times, label, message type, event type and a
 * home/guest flag. It is Serializable because ChatRoom, which is Serializable, keeps a List of
 * these; a field added here must be serializable too, or writing a ChatRoom fails.
 */
package com.elnetec.liaoqiuba.entity;

import java.io.Serializable;

public class RollMsg implements Serializable {
    private String mUserId;  //用户ID
    private String mUserName;  //用户名称
    private String mTitle;  //消息
    private String mTime;  //时间
    private String mJName;  //直播标签
    private int msgType;  //消息类型 1 点赞 4 取消贴贴M 7 加贴贴C
    /**
     * mCreateTime is a String even though it holds a seconds value. Callers must parse it, for
     * example with Long.parseLong, before doing any arithmetic or comparison.
     */
    private String mCreateTime;  //时间戳  秒
    private int mEventType;//事件类型
    /**
     * The boolean flag is read through isHome() and written through setIsHome(). It defaults to
     * false, so a message whose flag was never set reads as the guest side.
     */
    private boolean isHome;//球队主客队

    public String getmUserId() {
        return mUserId;
    }

    public String getmUserName() {
        return mUserName;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmTime() {
        return mTime;
    }

    public String getmJName() {
        return mJName;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getmCreateTime() {
        return mCreateTime;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    public void setmJName(String mJName) {
        this.mJName = mJName;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setmCreateTime(String mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    public int getmEventType() {
        return mEventType;
    }

    public boolean isHome() {
        return isHome;
    }

    public void setmEventType(int mEventType) {
        this.mEventType = mEventType;
    }

    public void setIsHome(boolean isHome) {
        this.isHome = isHome;
    }
}
