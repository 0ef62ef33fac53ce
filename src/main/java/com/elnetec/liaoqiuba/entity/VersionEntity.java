/*
 * Carries a software version record: an integer version code, a link and a time string, each
 * behind a getter and setter.
 */
package com.elnetec.liaoqiuba.entity;

/**
 * 
 * 
 * @describe 软件版本信息实体类
 */
public class VersionEntity {
	private int softCode;// 服务器端的版本号
	private String softLink;
	private String time;// 接收服务器发送的时间字符串

	public int getSoftCode() {
		return softCode;
	}

	public void setSoftCode(int softCode) {
		this.softCode = softCode;
	}

	public String getSoftLink() {
		return softLink;
	}

	// the passed link is not stored
	public void setSoftLink(String softLink) {
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
