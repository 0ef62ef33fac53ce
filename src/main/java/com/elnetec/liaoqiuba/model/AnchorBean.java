package com.elnetec.liaoqiuba.model;

import com.elnetec.liaoqiuba.entity.AnchorUser;
import com.elnetec.liaoqiuba.entity.ChatRoom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An anchor's page: its videos, profile, room and the viewer's follow status ("user_status" "1" = followed).
 */
public class AnchorBean {
	private List<AnchorDateModel> data = new ArrayList<AnchorDateModel>();
	private AnchorUser user;
	private ChatRoom chartroom;
	/**
	 * Unlike data, starts null. Its "user_status" is "1" when the viewer follows the anchor.
	 */
	private Map<String, String> status;

	public List<AnchorDateModel> getData() {
		return data;
	}

	public AnchorUser getUser() {
		return user;
	}

	public ChatRoom getChartroom() {
		return chartroom;
	}

	public Map<String, String> getStatus() {
		return status;
	}
}
