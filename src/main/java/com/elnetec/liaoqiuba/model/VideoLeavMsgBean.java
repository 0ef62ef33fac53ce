/*
 * Holds the comment count as text, one page of comments in a list that starts empty, and the
 * reply's status.
 */
package com.elnetec.liaoqiuba.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a video's comments.
 */
public class VideoLeavMsgBean {
	private String count;
	private List<VideoLeavMsgModel> list = new ArrayList<VideoLeavMsgModel>();
	private HintModel hint;

	public String getCount() {
		return count;
	}

	public List<VideoLeavMsgModel> getList() {
		return list;
	}

	public HintModel getHint() {
		return hint;
	}
}
