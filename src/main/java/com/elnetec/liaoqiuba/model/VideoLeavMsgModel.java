/*
 * Holds one comment read-only except isHot, which has a setter so the list can mark entries
 * itself.
 */
package com.elnetec.liaoqiuba.model;

import java.io.Serializable;

/**
 * One comment; like_state "1" = liked; isHot is set locally ("1" hot, "0" new, "2" none).
 */
public class VideoLeavMsgModel implements Serializable {
	private String id;
	/**
	 * An int, so an unset value reads 0.
	 */
	private int likes;
	private String like_state;
	private String msg;
	private String uname;
	private String userimg;
	/**
	 * Null until setIsHot runs.
	 */
	private String isHot;

	public String getId() {
		return id;
	}

	public int getLikes() {
		return likes;
	}

	public String getLike_state() {
		return like_state;
	}

	public String getMsg() {
		return msg;
	}

	public String getUname() {
		return uname;
	}

	public String getUserimg() {
		return userimg;
	}

	public String getIsHot() {
		return isHot;
	}

	public void setIsHot(String isHot) {
		this.isHot = isHot;
	}
}
