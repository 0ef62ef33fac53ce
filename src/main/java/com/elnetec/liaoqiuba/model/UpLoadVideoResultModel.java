package com.elnetec.liaoqiuba.model;

/**
 * Reply to one uploaded chunk: code 0 OK; flag 0 send more from offset, 1 done (fileId names the file).
 */
public class UpLoadVideoResultModel {
	private int code;
	private int flag;
	/**
	 * Text. Only meaningful while flag is 0, and code must be 0 first.
	 */
	private String offset;
	private String fileId;

	public int getCode() {
		return code;
	}

	public int getFlag() {
		return flag;
	}

	public String getOffset() {
		return offset;
	}

	public String getFileId() {
		return fileId;
	}
}
