/*
 * Serializable bean for one video entry, with integer id and uid plus string fields for title,
 * share text, date-time, image, heat and video details, each behind a plain getter and setter.
 */
package com.elnetec.liaoqiuba.model;

import java.io.Serializable;

public class AnchorDateModel implements Serializable {
	/**
	 * The int fields read 0 until set; the string fields read null.
	 */
	private int id ;
	private String title ;
	private String share ;
	/**
	 * The date-time is kept as a raw string; nothing here parses or checks it.
	 */
	private String datetime ;
	private String imgurl ;
	private int uid ;
	private String tent_vid ;
	/**
	 * Kept as a string, so any numeric use needs parsing by the reader.
	 */
	private String hot ;
	private String videotype ;
	private String videotype_color ;
	private String videourl ;
	public String getVideotype_color() {
		return videotype_color;
	}
	public void setVideotype_color(String videotype_color) {
		this.videotype_color = videotype_color;
	}
	public String getVideotype() {
		return videotype;
	}
	public void setVideotype(String videotype) {
		this.videotype = videotype;
	}
	public String getVideourl() {
		return videourl;
	}
	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}
	public String getTent_vid() {
		return tent_vid;
	}
	public void setTent_vid(String tent_vid) {
		this.tent_vid = tent_vid;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getShare() {
		return share;
	}
	public void setShare(String share) {
		this.share = share;
	}
	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public String getHot() {
		return hot;
	}
	public void setHot(String hot) {
		this.hot = hot;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}

}
