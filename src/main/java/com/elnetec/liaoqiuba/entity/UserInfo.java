/*
 * Holds one user's account data as a serializable NetworkObject: id, name, registration and
 * last-login times, type, signature, avatar, sex, location, signature name, platform type and an
 * access token. Each field is read and written through plain accessors with no checks. The banner
 * header reads the id, name and token to launch the live player, and writes the token back after
 * fetching it when it is empty.
 */
package com.elnetec.liaoqiuba.entity;

import com.solrinex.model.NetworkObject;

import java.io.Serializable;

public class UserInfo extends NetworkObject implements Serializable {

	/**
	 * Starts null; the banner click path treats a null or empty token as absent and requests one
	 * before launching the player.
	 */
	private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserInfo(boolean writeable) {
		super(writeable);
	}
	private String mUserId;
	private String mUserName;// 用户名
	private String mCreateTime;// 用户注册时间
	private String mLastLoginTime;// 用户最后一次登录时间
	private int mUserType;
	private String mUserSig;
	
	private String mUserAvatar;
	
	private String mUserSex;
	
	private String mUserLocation;
	
	private String mUserSigName;
	
	
	private int PlatformType;
	
	public String getUserId() {
		return mUserId;
	}

	public String getUserName() {
		return mUserName;
	}

	public String getCreateTime() {
		return mCreateTime;
	}

	public String getLastLoginTime() {
		return mLastLoginTime;
	}

	public int getUserType() {
		return mUserType;
	}

	public String getUserSig() {
		return mUserSig;
	}

	public void setUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public void setUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public void setCreateTime(String mCreateTime) {
		this.mCreateTime = mCreateTime;
	}

	public void setLastLoginTime(String mLastLoginTime) {
		this.mLastLoginTime = mLastLoginTime;
	}

	public void setUserType(int mUserType) {
		this.mUserType = mUserType;
	}

	public void setUserSig(String mUserSig) {
		this.mUserSig = mUserSig;
	}

	/**
	 * These accessors keep the m prefix in their names, unlike those above, so callers must use
	 * getmUserAvatar and the like.
	 */
	public String getmUserAvatar() {
		return mUserAvatar;
	}

	public String getmUserSex() {
		return mUserSex;
	}

	public String getmUserLocation() {
		return mUserLocation;
	}

	public String getmUserSigName() {
		return mUserSigName;
	}

	public void setmUserAvatar(String mUserAvatar) {
		this.mUserAvatar = mUserAvatar;
	}

	public void setmUserSex(String mUserSex) {
		this.mUserSex = mUserSex;
	}

	public void setmUserLocation(String mUserLocation) {
		this.mUserLocation = mUserLocation;
	}

	public void setmUserSigName(String mUserSigName) {
		this.mUserSigName = mUserSigName;
	}

	public int getPlatformType() {
		return PlatformType;
	}

	public void setPlatformType(int platformType) {
		PlatformType = platformType;
	}
	
	
}
