/*
 * Carries one chat room's details: owner, match teams and scores, live-stream ids, support counts
 * and a list of RollMsg entries. Nearly every member is a plain getter or setter. The exception is
 * getProgressNum, which turns the home and guest support counts into a 0 to 100 share for the home
 * side. The class is Serializable, so its RollMsg list needs RollMsg to be Serializable as well.
 */
package com.elnetec.liaoqiuba.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatRoom implements Serializable {
    private String mUid;
    private String mUname;
    private String mUimgurl;
    private String mCid;
    private String mCname;
    private String mCdate;
    private String title;
    private int mOnlines;//在线人数
    private int mCapacity;//容量
    private int mCtype;// 1文字  2  视频
    private int mState;// 直播状 1赛前 2 赛中  3  赛后
    private int islive;//是否直播 0 不直播 1直播
    private String hj_liveid;
    private int ispc;
    private String liveaddr;//只播地址
    private String liveid;//直播ID
    private String imid;//云之讯之讯ID
    private String userSigName;//云之讯用户签名
    private String imgurl;
    private String homeimgurl;  //主队logo
    private String guestimgurl;  //客队logo
    private String firstHalf;
    private String secondHalf;

    /**
     * This setter appears before the mHometeam declaration. Java allows a member to be declared
     * after the code that uses it, so the order has no effect.
     */
    public void setHometeam(String hometeam) {
        mHometeam = hometeam;
    }

    private String mHometeam;  //主队名
    private String mGuestteam;  //客队名
    private int mHomescore;   //主队比分
    private int mGuestscore; //客队比分
    private String mIMId; //IM帐号
    private String mLiveId; //直播地址
    /**
     * The support counts are long, so the multiplication in getProgressNum is done in long
     * arithmetic.
     */
    private long mHomeSupportNum; //支持主队数
    private long mGustSupportNum; //支持客队数
    private String leageimgurl; //赛事图标
    private int livetype;
    private String homeColor;//主队队色
    private String guestColor;//客队队色
    /**
     * The roll-message list starts empty, so getmRollMsgs is non-null until setmRollMsgs replaces
     * it. The setter stores the given reference, so later changes to the caller's list show up
     * here.
     */
    private List<RollMsg> mRollMsgs = new ArrayList<>();

    /**
     * The field cid is what setCid writes and what Gson fills from a reply's "cid".
     */
    public String getCid() {
        return cid;
    }

    private String cid;

    public String getHj_liveid() {
        return hj_liveid;
    }

    public void setHj_liveid(String hj_liveid) {
        this.hj_liveid = hj_liveid;
    }

    public String getmUid() {
        return mUid;
    }

    public void setmUid(String mUid) {
        this.mUid = mUid;
    }

    public String getUserSigName() {
        return userSigName;
    }

    public void setUserSigName(String userSigName) {
        this.userSigName = userSigName;
    }

    public int getIslive() {
        return islive;
    }

    public void setIslive(int islive) {
        this.islive = islive;
    }

    public String getLiveaddr() {
        return liveaddr;
    }

    public void setLiveaddr(String liveaddr) {
        this.liveaddr = liveaddr;
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public int getIspc() {
        return ispc;
    }

    public void setIspc(int ispc) {
        this.ispc = ispc;
    }

    public int getLivetype() {
        return livetype;
    }

    public void setLivetype(int livetype) {
        this.livetype = livetype;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * getUid and getmUid both return mUid, and setUid and setmUid both write it, so the two pairs
     * can be used interchangeably.
     */
    public String getUid() {
        return mUid;
    }

    public String getUname() {
        return mUname;
    }

    public String getUimgurl() {
        return mUimgurl;
    }

    public String getCname() {
        return mCname;
    }

    public String getCdate() {
        return mCdate;
    }

    public int getOnlines() {
        return mOnlines;
    }

    public int getCapacity() {
        return mCapacity;
    }

    public int getCtype() {
        return mCtype;
    }

    /**
     * getMstate and setMstate read and write the mState field.
     */
    public int getMstate() {
        return mState;
    }

    public String getHometeam() {
        return mHometeam;
    }

    public String getGuestteam() {
        return mGuestteam;
    }

    public int getHomescore() {
        return mHomescore;
    }

    public int getGuestscore() {
        return mGuestscore;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public void setUname(String uname) {
        mUname = uname;
    }

    public void setUimgurl(String uimgurl) {
        mUimgurl = uimgurl;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCname(String cname) {
        mCname = cname;
    }

    public void setCdate(String cdate) {
        mCdate = cdate;
    }

    public void setOnlines(int onlines) {
        mOnlines = onlines;
    }

    public void setCapacity(int capacity) {
        mCapacity = capacity;
    }

    public void setCtype(int ctype) {
        mCtype = ctype;
    }

    public void setMstate(int mstate) {
        mState = mstate;
    }

    public void setGuestteam(String guestteam) {
        mGuestteam = guestteam;
    }

    public void setHomescore(int homescore) {
        mHomescore = homescore;
    }

    public void setGuestscore(int guestscore) {
        mGuestscore = guestscore;
    }

    public List<RollMsg> getmRollMsgs() {
        return mRollMsgs;
    }

    public void setmRollMsgs(List<RollMsg> mRollMsgs) {
        this.mRollMsgs = mRollMsgs;
    }

    public long getmGustSupportNum() {
        return mGustSupportNum;
    }

    public long getmHomeSupportNum() {
        return mHomeSupportNum;
    }

    public String getmIMId() {
        return mIMId;
    }

    public String getmLiveId() {
        return mLiveId;
    }

    public void setmGustSupportNum(long mGustSupportNum) {
        this.mGustSupportNum = mGustSupportNum;
    }

    public void setmHomeSupportNum(long mHomeSupportNum) {
        this.mHomeSupportNum = mHomeSupportNum;
    }

    public void setmIMId(String mIMId) {
        this.mIMId = mIMId;
    }

    public void setmLiveId(String mLiveId) {
        this.mLiveId = mLiveId;
    }

    public String getHomeimgurl() {
        return homeimgurl;
    }

    public String getGuestimgurl() {
        return guestimgurl;
    }

    public void setHomeimgurl(String homeimgurl) {
        this.homeimgurl = homeimgurl;
    }

    public void setGuestimgurl(String guestimgurl) {
        this.guestimgurl = guestimgurl;
    }

    public String getGuestColor() {
        return guestColor;
    }

    public String getHomeColor() {
        return homeColor;
    }

    public String getLeageimgurl() {
        return leageimgurl;
    }

    public void setGuestColor(String guestColor) {
        this.guestColor = guestColor;
    }

    public void setHomeColor(String homeColor) {
        this.homeColor = homeColor;
    }

    public void setLeageimgurl(String leageimgurl) {
        this.leageimgurl = leageimgurl;
    }

    /**
     * 获取进度条进度
     */
    public int getProgressNum() {
        // With both counts at 0, the method returns 50 so the bar sits in the middle. This check
        // also keeps the division below from dividing by zero, which would throw
        // ArithmeticException for long values.
        if (mHomeSupportNum == 0 && mGustSupportNum == 0) {
            return 50;
        }
        // The two one-sided cases return 0 or 100 directly. These are the same values the formula
        // below would give; for example, home 0 and guest 5 gives 0*100/5 = 0.
        if (mHomeSupportNum == 0 && mGustSupportNum != 0) {
            return 0;
        }
        if (mHomeSupportNum != 0 && mGustSupportNum == 0) {
            return 100;
        }

        // Integer division truncates toward zero. Home 30 and guest 10 gives 3000/40 = 75, and
        // home 1 and guest 2 gives 100/3 = 33. The product is formed in long, so it stays exact as
        // long as the home count is below about 9.2e16.
        return (int) (mHomeSupportNum * 100 / (mHomeSupportNum + mGustSupportNum));
    }

    public String getSecondHalf() {
        return secondHalf;
    }

    public String getFirstHalf() {
        return firstHalf;
    }

    public void setFirstHalf(String firstHalf) {
        this.firstHalf = firstHalf;
    }

    public void setSecondHalf(String secondHalf) {
        this.secondHalf = secondHalf;
    }
}
