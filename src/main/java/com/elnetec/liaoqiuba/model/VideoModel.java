/*
 * Carries one video's fields as they come from the server, and also describes a local file being
 * uploaded in chunks. NetUtil.uploadMultipartFile reads getUploadFileSize() bytes from the file at
 * getVideourl(), starting at getOffset(). It sends them with the sha, name, type, title, size and
 * file values held here. The fields from id to favorites_state have only getters; every field from
 * title on has a setter.
 */
package com.elnetec.liaoqiuba.model;

import java.io.Serializable;

/**
 * A video of a list, or the local video being uploaded (videourl is then its path and offset the next chunk's start).
 */
public class VideoModel implements Serializable {
	private String id;
	private String uid;
	private String share;
	private String uname;
	private String userimg;
	private String imgurl;
	private String follow_state;
	private String play;
	private String favorites;
	private String leavemsg;
	private String favorites_state;
	private String title;
	private String time;
	/**
	 * Address of a listed video, or for an upload the local path that uploadMultipartFile opens
	 * with RandomAccessFile.
	 */
	private String videourl;
	/**
	 * Length of the whole file in bytes, sent as the upload's "size" parameter.
	 */
	private long size;
	private String fileType;
	private String name;
	/**
	 * Sent as the upload's "sha" parameter.
	 */
	private String fileSha;
	/**
	 * Sent as the upload's "img" parameter.
	 */
	private String file;
	/**
	 * Length of the next chunk. uploadMultipartFile allocates exactly this many bytes and reads
	 * them fully, so a value larger than the bytes left after offset makes the read fail and the
	 * upload report failure.
	 */
	private int uploadFileSize;
	/**
	 * Byte position of the next chunk. The file is seeked here before reading, and the value is
	 * also sent as the "offset" parameter.
	 */
	private long offset;

	public String getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public String getShare() {
		return share;
	}

	public String getUname() {
		return uname;
	}

	public String getUserimg() {
		return userimg;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getFollow_state() {
		return follow_state;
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

	public String getFavorites_state() {
		return favorites_state;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFileSha() {
		return fileSha;
	}

	public void setFileSha(String fileSha) {
		this.fileSha = fileSha;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public int getUploadFileSize() {
		return uploadFileSize;
	}

	public void setUploadFileSize(int uploadFileSize) {
		this.uploadFileSize = uploadFileSize;
	}

	public long getOffset() {
		return offset;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}
}
