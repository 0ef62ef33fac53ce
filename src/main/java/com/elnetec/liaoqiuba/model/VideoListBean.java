/*
 * Holds one page of VideoModel items in a list that starts empty, so a new instance has no videos.
 */
package com.elnetec.liaoqiuba.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of videos.
 */
public class VideoListBean {
	private List<VideoModel> list = new ArrayList<VideoModel>();

	public List<VideoModel> getList() {
		return list;
	}
}
