/*
 * Fetches one anchor's profile by anchor id, logs the request path, and copies the reply's list
 * object into an AnchorInfo held by the inner response class. parseResponse builds that response
 * and hands back null if JSON parsing fails.
 */
package com.elnetec.liaoqiuba.net;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.elnetec.liaoqiuba.entity.AnchorInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoAPIAnchorInfo extends YouyTravelServerAPI {

	public final static String RELATIVE_URL = "/user/app/getAnchorInfo?anchorId=";
	public UserInfoAPIAnchorInfo(String anchorId) {
		super(RELATIVE_URL + anchorId);
		// Logs under tag lqb the full relative path, e.g. anchorId 5 gives
		// /user/app/getAnchorInfo?anchorId=5.
		Log.i("lqb", "setAnchorInfo------------===============----"+RELATIVE_URL + anchorId);
	}

	@Override
	protected BasicResponse parseResponse(JSONObject jsonRoot) {
		UserInfoAPIAnchorInfoResponse res = null;
		try {
			res = new UserInfoAPIAnchorInfoResponse(jsonRoot);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	public class UserInfoAPIAnchorInfoResponse extends BasicResponse {
		public AnchorInfo mAnchorInfo;
		/**
		 * Unlike the other responses here, this one parses list whatever the status, so a reply
		 * without a list object fails with JSONException.
		 */
		public UserInfoAPIAnchorInfoResponse(JSONObject jsonRoot)
				throws JSONException {
			super(jsonRoot);
			JSONObject list_obj = jsonRoot.getJSONObject("list");
			mAnchorInfo = new AnchorInfo();
			mAnchorInfo.setAnchorId(list_obj.optString("anchorId"));
			mAnchorInfo.setAnchorName(list_obj.optString("anchorName"));
			mAnchorInfo.setAnchorAvatar(list_obj.optString("anchorAvatar"));
			mAnchorInfo.setAnchorChatroomId(list_obj.optString("anchorChatroomId"));
			mAnchorInfo.setAnchorIntroduction(list_obj.optString("anchorintroduction"));
			mAnchorInfo.setAnchorStatus(list_obj.optInt("anchorStatus"));
			mAnchorInfo.setBeFollowedNum(list_obj.optInt("beFollowedNum"));
			mAnchorInfo.setBePraisedNum(list_obj.optInt("bePraisedNum"));
			mAnchorInfo.setCreatTime(list_obj.optString("createTime"));
			// getInt, unlike the optInt calls around it, throws when onlineViewerNum is missing or
			// not a number, which discards the whole response.
			mAnchorInfo.setOnlineNum(list_obj.getInt("onlineViewerNum"));
			mAnchorInfo.setAnchorSig(list_obj.optString("anchorSig"));
			mAnchorInfo.setmAnchorSex(list_obj.optString("anchorSex"));
			mAnchorInfo.setmAnchorLocation(list_obj.optString("anchorLocation"));
		}
	}	
}
