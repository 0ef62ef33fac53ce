/*
 * Holds one video read-only and is Serializable, so VideoFragment can read it from its arguments.
 */
package com.elnetec.liaoqiuba.model;

import java.io.Serializable;

/**
 * One video of a user's list; time in whole seconds.
 */
public class MyVideoModel implements Serializable {
	private String id;
	private String title;
	private String imgurl;
	private String share;
	/**
	 * Seconds as text, e.g. "125" is 2 min 5 s; it must be parsed before any arithmetic.
	 */
	private String time;
	private String play;
	private String favorites;
	private String leavemsg;
	/**
	 * The URL that VideoFragment plays.
	 */
	private String videourl;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getShare() {
		return share;
	}

	public String getTime() {
		return time;
	}

	public String getPlay() {
		return play;
	}

	public String getFavorites() {
		return favorites;
	}

	public String getLeavemsg() {
		return leavemsg;
	}

	public String getVideourl() {
		return videourl;
	}
}
