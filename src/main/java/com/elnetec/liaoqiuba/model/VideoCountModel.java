/*
 * Pairs a HintModel with a count kept as a string, both with plain accessors.
 */
package com.elnetec.liaoqiuba.model;

public class VideoCountModel {
	
	private String count ;
	private HintModel hint ;
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public HintModel getHint() {
		return hint;
	}
	public void setHint(HintModel hint) {
		this.hint = hint;
	}
	
}
