/*
 * Describes one match event: game id, home/guest flag, event type, time and the player involved.
 * The fields are set and read through plain accessors, with no checks on the coded values.
 */
package com.elnetec.liaoqiuba.entity;

/**
 * 赛事事件
 */
public class GameNews {
    private int mGameId; //赛事id
    private int mIden; //主客队标识 (0主 1客)
    private int mIncidentType; //事件类型(0（需标注）全场事件 1进球 2黄牌 3红牌)
    /**
     * The event time is a long, unlike the String times used in other entities here, so it can be
     * compared numerically without parsing.
     */
    private long mCreateTime; //事件时间(秒内)

    public int getmGameId() {
        return mGameId;
    }

    public int getmIden() {
        return mIden;
    }

    public int getmIncidentType() {
        return mIncidentType;
    }

    public long getmCreateTime() {
        return mCreateTime;
    }

    public String getmPlayerName() {
        return mPlayerName;
    }

    public String getmShortPlayerName() {
        return mShortPlayerName;
    }

    public int getmPlayerId() {
        return mPlayerId;
    }

    public void setmGameId(int mGameId) {
        this.mGameId = mGameId;
    }

    public void setmIden(int mIden) {
        this.mIden = mIden;
    }

    public void setmIncidentType(int mIncidentType) {
        this.mIncidentType = mIncidentType;
    }

    public void setmCreateTime(long mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    public void setmPlayerName(String mPlayerName) {
        this.mPlayerName = mPlayerName;
    }

    public void setmShortPlayerName(String mShortPlayerName) {
        this.mShortPlayerName = mShortPlayerName;
    }

    public void setmPlayerId(int mPlayerId) {
        this.mPlayerId = mPlayerId;
    }

    /**
     * The player fields are declared after the accessors that use them, which Java allows. Unset
     * ids stay 0 and unset names stay null.
     */
    private String mPlayerName; //球员名称
    private String mShortPlayerName; //球员简称;
    private int mPlayerId; //球员id
}
