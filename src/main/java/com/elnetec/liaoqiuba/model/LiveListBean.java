/*
 * Holds one page of lives in a list that starts empty, not null.
 */
package com.elnetec.liaoqiuba.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of lives.
 */
public class LiveListBean {
	private List<LiveListModel> list = new ArrayList<LiveListModel>();

	public List<LiveListModel> getList() {
		return list;
	}
}
