package com.elnetec.liaoqiuba.model;

import com.elnetec.liaoqiuba.entity.UserInfo;

public class LoginModel {

	/**
	 * Login method of the current user.
	 */
	public enum Status {
		NOT_LOGIN, //未登录
		LOGIN_WITH_MOBILE,//手机登录
		LOGIN_WITH_QQ,//QQ登录
		LOGIN_WITH_WINXIN,//微信登录
		LOGIN_WITH_WEIBO//微博登录
	}

	/**
	 * Remembers whether a login has ever happened. It says nothing about which Status applies.
	 */
	private boolean mBLogin; //是否登录过


	public void setmBLogin(boolean mBLogin) {
		this.mBLogin = mBLogin;
	}
	public boolean ismBLogin() {
		return mBLogin;
	}

	/**
	 * 视频SDK登录
	 * @param userInfo 用户信息
	 */
	public void videoSDKLogin(UserInfo userInfo) {

	}
}
