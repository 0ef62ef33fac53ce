/*
 * Serializable bean for one live listing, holding ids, title, image URLs, counts, follow fields,
 * user profile fields and live addresses, each behind a plain getter and setter. Fields and
 * accessors are interleaved, but methods may use fields declared further down, so their order in
 * the class has no effect.
 */
package com.elnetec.liaoqiuba.model;

import java.io.Serializable;

public class LiveListModel implements Serializable {
	/**
	 * id is a string while uid is an int, so the two cannot be compared without conversion.
	 */
	private String id ;
	private int uid ;
	private String hj_liveid ;
	private String liveid ;
	public String getHj_liveid() {
		return hj_liveid;
	}
	public void setHj_liveid(String hj_liveid) {
		this.hj_liveid = hj_liveid;
	}
	/**
	 * The cid accessors come before the field's declaration; this compiles because field order
	 * does not matter to methods.
	 */
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	private String title ;
	private String cid ;
	private String imgurl ;
	private String imid ;
	private String pcimgurl ;
	private String phimgurl ;
	/**
	 * onlines and likes are strings, so code that sorts or adds them must parse them first and
	 * deal with non-numeric text.
	 */
	private String onlines ;
	private String likes ;
	/**
	 * follow_state, follows, livetype and status are ints that read 0 until set; every other field
	 * reads null until set.
	 */
	private int follow_state ;
	private String anchorid ;
	public String getAnchorid() {
		return anchorid;
	}
	public void setAnchorid(String anchorid) {
		this.anchorid = anchorid;
	}
	public String getOnlines() {
		return onlines;
	}
	public String getLikes() {
		return likes;
	}
	public int getFollow_state() {
		return follow_state;
	}
	public void setFollow_state(int follow_state) {
		this.follow_state = follow_state;
	}
	public String getPcimgurl() {
		return pcimgurl;
	}
	public void setPcimgurl(String pcimgurl) {
		this.pcimgurl = pcimgurl;
	}
	public String getPhimgurl() {
		return phimgurl;
	}
	public void setPhimgurl(String phimgurl) {
		this.phimgurl = phimgurl;
	}
	/**
	 * Declared between accessors, like several other fields; it belongs to the same flat set of
	 * properties.
	 */
	private String liveaddr ;
	public void setLikes(String likes) {
		this.likes = likes;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setOnlines(String onlines) {
		this.onlines = onlines;
	}
	private String defvideourl ;
	/**
	 * islive and ispc are strings rather than booleans, so their values are not checked or limited
	 * here.
	 */
	private String islive ;
	private String uname ;
	private String uimg ;
	private String sex ;
	private String location ;
	public String getLiveandroid() {
		return liveandroid;
	}
	public void setLiveandroid(String liveandroid) {
		this.liveandroid = liveandroid;
	}
	private String liveandroid ;
	private String userSigName ;
	public String getUserSigName() {
		return userSigName;
	}
	public void setUserSigName(String userSigName) {
		this.userSigName = userSigName;
	}
	private int follows ;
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
	private int livetype ;
	private String ispc ;
	public int getLivetype() {
		return livetype;
	}

	public void setLivetype(int livetype) {
		this.livetype = livetype;
	}

	public String getIspc() {
		return ispc;
	}
	public void setIspc(String ispc) {
		this.ispc = ispc;
	}
	public String getImid() {
		return imid;
	}
	public void setImid(String imid) {
		this.imid = imid;
	}
	public String getLiveid() {
		return liveid;
	}
	public void setLiveid(String liveid) {
		this.liveid = liveid;
	}
	public String getLiveaddr() {
		return liveaddr;
	}
	public void setLiveaddr(String liveaddr) {
		this.liveaddr = liveaddr;
	}
	public String getDefvideourl() {
		return defvideourl;
	}
	public void setDefvideourl(String defvideourl) {
		this.defvideourl = defvideourl;
	}
	public String getIslive() {
		return islive;
	}
	public void setIslive(String islive) {
		this.islive = islive;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getUimg() {
		return uimg;
	}
	public void setUimg(String uimg) {
		this.uimg = uimg;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public int getFollows() {
		return follows;
	}
	public void setFollows(int follows) {
		this.follows = follows;
	}
	private String introduce ;
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	private String jumpout ;
	public String getJumpout() {
		return jumpout;
	}
	public void setJumpout(String jumpout) {
		this.jumpout = jumpout;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Declared last; like the other int fields it is 0 until setStatus is called.
	 */
	private int status;
}
