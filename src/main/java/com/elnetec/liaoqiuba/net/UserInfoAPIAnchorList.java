/*
 * Fetches the anchors a user follows, by user id, and parses the list array into AnchorInfo items.
 * The response is a non-static inner class, so parseResponse creates it through the enclosing
 * request instance.
 */
package com.elnetec.liaoqiuba.net;

import com.solrinex.sdk.http.BasicResponse;
import com.elnetec.liaoqiuba.entity.AnchorInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoAPIAnchorList extends YouyTravelServerAPI {
	public final static String RELATIVE_URL = "/user/app/getUserFollow?userId=";
	public UserInfoAPIAnchorList(String uid) {
		super(RELATIVE_URL + uid);

	}
	@Override
	protected BasicResponse parseResponse(JSONObject jsonRoot) {
		UserInfoAPIAnchorListResponse res = null;
		try {
			res = new UserInfoAPIAnchorListResponse(jsonRoot);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	public class UserInfoAPIAnchorListResponse extends BasicResponse{
		public List<AnchorInfo> mList = null;
		public UserInfoAPIAnchorListResponse(JSONObject jsonRoot)
				throws JSONException {
			super(jsonRoot);
			// For any status other than 1000 mList stays null; with 1000 and an empty array it is
			// an empty list, so callers must tell these apart.
			if(status == 1000) {
				mList = new ArrayList<AnchorInfo>();
				JSONArray list_array = jsonRoot.getJSONArray("list");
				for(int i=0; i < list_array.length(); i++) {
					// One element that is not an object throws JSONException and the whole list is
					// lost, since parseResponse then returns null.
					JSONObject list_obj = list_array.getJSONObject(i);
					AnchorInfo item = new AnchorInfo();
					
					item.setAnchorId(list_obj.optString("anchorId"));
					item.setAnchorName(list_obj.optString("anchorName"));
					item.setAnchorAvatar(list_obj.optString("anchorAvatar"));
					item.setAnchorChatroomId(list_obj.optString("anchorChatroomId"));
					item.setAnchorIntroduction(list_obj.optString("anchorIntroduction"));
					item.setAnchorStatus(list_obj.optInt("anchorStatus"));
					item.setBeFollowedNum(list_obj.optInt("beFollowedNum"));
					item.setBePraisedNum(list_obj.optInt("bePraisedNum"));
					item.setCreatTime(list_obj.optString("createTime"));
					// Sex and location are not read for list items, only in the single-anchor
					// lookup.
					item.setOnlineNum(list_obj.optInt("onlineViewerNum"));
					item.setAnchorSig(list_obj.optString("anchorSig"));
					mList.add(item);
				}
			}
			

		}
		
		
	}

}
