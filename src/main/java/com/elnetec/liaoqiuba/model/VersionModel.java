/*
 * Serializable pair of a HintModel and a single VersionEntity stored under the name list, each
 * with a plain getter and setter.
 */
package com.elnetec.liaoqiuba.model;

import com.elnetec.liaoqiuba.entity.VersionEntity;

import java.io.Serializable;

public class VersionModel implements Serializable {
	
	private HintModel hint ;
	private VersionEntity list ;

	public VersionEntity getList() {
		return list;
	}

	public void setList(VersionEntity list) {
		this.list = list;
	}

	public HintModel getHint() {
		return hint;
	}

	public void setHint(HintModel hint) {
		this.hint = hint;
	}

	
}
