/*
 * Pairs a list of advertisement entities with a hint, as a plain getter-and-setter container.
 */
package com.elnetec.liaoqiuba.model;

import com.elnetec.liaoqiuba.entity.AdvertisementBean;

import java.util.ArrayList;
import java.util.List;

public class ListAdvertismentBean {
	/**
	 * Starts empty, not null, though setList may replace it with null.
	 */
	private List<AdvertisementBean> list = new ArrayList<AdvertisementBean>();
	private HintModel hint;

	public List<AdvertisementBean> getList() {
		return list;
	}

	public void setList(List<AdvertisementBean> list) {
		this.list = list;
	}

	public HintModel getHint() {
		return hint;
	}

	public void setHint(HintModel hint) {
		this.hint = hint;
	}

}
