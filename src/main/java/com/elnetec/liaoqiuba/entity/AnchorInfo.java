/*
 * Holds one anchor's profile and live-session figures as plain mutable fields, read and written
 * only through the getters and setters below; nothing here checks or derives values. Unset strings
 * stay null and unset counts and status stay 0. The class does no work beyond storing what callers
 * give it.
 */
package com.elnetec.liaoqiuba.entity;

import java.io.Serializable;

/**
 * Because the class implements Serializable, every field must be serializable too. All of them are
 * String or int today, so a new field of another type must also be serializable, or writing an
 * instance throws NotSerializableException.
 */
public class AnchorInfo implements Serializable {
    private String mAnchorId;         //主播id
    private String mAnchorName;      //主播的昵称
    private String mAnchorLocation;  //主播  发布地点
    private String mAnchorSex;       //主播  用户性别
    private String mAnchorAvatar;    //主播头像路径
    private String mAnchorIntroduction; //主播简介
    /**
     * The follow and praise counts are int, so they default to 0 rather than null when the source
     * leaves them out. A 0 here cannot be told apart from a count that was never set.
     */
    private int mBeFollowedNum;      //被关注数量
    private int mBePraisedNum;       //被点赞数量
    private int mAnchorStatus;       //主播当前状态
    private String mAnchorChatroomId; //聊天室ID
    /**
     * The start time is kept as a String, exactly as given. Callers must parse it themselves
     * before comparing or sorting by it.
     */
    private String mCreatTime;       //直播开始时间
    private int mOnlineNum;          //在线人数
    private String mAnchorSig;       //云之讯主播签名

    public String getAnchorId() {
        return mAnchorId;
    }

    public String getAnchorName() {
        return mAnchorName;
    }

    public String getAnchorAvatar() {
        return mAnchorAvatar;
    }

    public String getAnchorIntroduction() {
        return mAnchorIntroduction;
    }

    public int getBeFollowedNum() {
        return mBeFollowedNum;
    }

    public int getBePraisedNum() {
        return mBePraisedNum;
    }

    public int getAnchorStatus() {
        return mAnchorStatus;
    }

    public String getAnchorChatroomId() {
        return mAnchorChatroomId;
    }

    public String getAnchorSig() {
        return mAnchorSig;
    }

    public void setAnchorSig(String anchorSig) {
        mAnchorSig = anchorSig;
    }

    public void setAnchorId(String anchorId) {
        mAnchorId = anchorId;
    }

    public void setAnchorName(String anchorName) {
        mAnchorName = anchorName;
    }

    public void setAnchorAvatar(String anchorAvatar) {
        mAnchorAvatar = anchorAvatar;
    }

    public void setAnchorIntroduction(String anchorIntroduction) {
        mAnchorIntroduction = anchorIntroduction;
    }

    public void setBeFollowedNum(int beFollowedNum) {
        mBeFollowedNum = beFollowedNum;
    }

    public void setBePraisedNum(int bePraisedNum) {
        mBePraisedNum = bePraisedNum;
    }

    public void setAnchorStatus(int anchorStatus) {
        mAnchorStatus = anchorStatus;
    }

    public void setAnchorChatroomId(String anchorChatroomId) {
        mAnchorChatroomId = anchorChatroomId;
    }

    public String getCreatTime() {
        return mCreatTime;
    }

    public int getOnlineNum() {
        return mOnlineNum;
    }

    public void setCreatTime(String creatTime) {
        mCreatTime = creatTime;
    }

    public void setOnlineNum(int onlineNum) {
        mOnlineNum = onlineNum;
    }

    /**
     * Unlike the other accessors, the location and sex getters and setters keep the field's m
     * prefix in their names (getmAnchorLocation, setmAnchorSex). Renaming either the field or the
     * accessor means updating every caller that uses the current names.
     */
    public String getmAnchorLocation() {
        return mAnchorLocation;
    }

    public String getmAnchorSex() {
        return mAnchorSex;
    }

    public void setmAnchorLocation(String mAnchorLocation) {
        this.mAnchorLocation = mAnchorLocation;
    }

    public void setmAnchorSex(String mAnchorSex) {
        this.mAnchorSex = mAnchorSex;
    }
}
