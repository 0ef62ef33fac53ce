/*
 * Turns a user-info reply into a UserInfo, shared by the user-id, WeChat and Weibo lookups.
 */
package com.elnetec.liaoqiuba.net;

import com.solrinex.sdk.http.BasicResponse;
import com.elnetec.liaoqiuba.entity.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserGetInfoAPIResponse extends BasicResponse{
	public  UserInfo mUserInfo;

	public UserGetInfoAPIResponse(JSONObject jsonRoot) throws JSONException {
		super(jsonRoot);	
		// Only a status of 1000 fills mUserInfo; any other status leaves it null.
		if(status == 1000) {
			mUserInfo = new UserInfo(true);
			// getJSONObject throws JSONException when list is missing or not an object, so the
			// caller gets no response at all rather than a half-filled one.
			JSONObject list = jsonRoot.getJSONObject("list");
			if(list!=null){
				// Missing string keys become empty strings and a missing userType becomes 0,
				// through org.json's opt methods.
				mUserInfo.setUserId(list.optString("userId"));
				mUserInfo.setUserName(list.optString("userName"));
				mUserInfo.setCreateTime(list.optString("createTime"));
				mUserInfo.setLastLoginTime(list.optString("lastLoginTime"));
				mUserInfo.setUserType(list.optInt("userType"));
				mUserInfo.setUserSig(list.optString("userSig"));
				mUserInfo.setmUserAvatar(list.optString("userAvatar"));
				mUserInfo.setmUserLocation(list.optString("userLocation"));
				mUserInfo.setmUserSex(list.optString("userSex"));
				mUserInfo.setmUserSigName(list.optString("userSigName"));
			}
		}		
	}
}
