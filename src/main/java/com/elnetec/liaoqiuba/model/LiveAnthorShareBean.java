/*
 * Holds a list of ChatroomModel and a list of AnthorModel, each created empty, so the getters
 * return a non-null list until a setter replaces it.
 */
package com.elnetec.liaoqiuba.model;

import java.util.ArrayList;
import java.util.List;

public class LiveAnthorShareBean {

	public LiveAnthorShareBean() {
		super();
	}

	public List<ChatroomModel> getmChatroomModel() {
		return mChatroomModel;
	}

	public void setmChatroomModel(List<ChatroomModel> mChatroomModel) {
		this.mChatroomModel = mChatroomModel;
	}

	public List<AnthorModel> getmAnthorModel() {
		return mAnthorModel;
	}

	public void setmAnthorModel(List<AnthorModel> mAnthorModel) {
		this.mAnthorModel = mAnthorModel;
	}

	/**
	 * The setters store the given list itself, so passing null makes the matching getter return
	 * null.
	 */
	private List<ChatroomModel> mChatroomModel = new ArrayList<ChatroomModel>();
	private List<AnthorModel> mAnthorModel = new ArrayList<AnthorModel>();

}
