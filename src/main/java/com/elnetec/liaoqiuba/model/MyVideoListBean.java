/*
 * Response bean pairing a HintModel with a count string, an introduction string and a list of
 * MyVideoModel entries, each behind a plain getter and setter.
 */
package com.elnetec.liaoqiuba.model;

import java.util.ArrayList;
import java.util.List;

public class MyVideoListBean {

	/**
	 * The count is kept as a string and is not parsed here.
	 */
	private String count ;
	private HintModel hint ;
	private String introduce ;
	/**
	 * Starts as an empty list; setList stores the passed reference, so passing null leaves getList
	 * returning null.
	 */
	private List<MyVideoModel> list = new ArrayList<MyVideoModel>();



	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public List<MyVideoModel> getList() {
		return list;
	}
	public void setList(List<MyVideoModel> list) {
		this.list = list;
	}
	public HintModel getHint() {
		return hint;
	}
	public void setHint(HintModel hint) {
		this.hint = hint;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	
}
