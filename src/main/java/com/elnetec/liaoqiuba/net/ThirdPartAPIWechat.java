/*
 * Requests a user record by WeChat token and openId and parses the reply with the shared
 * UserGetInfoAPIResponse.
 */
package com.elnetec.liaoqiuba.net;

import com.solrinex.sdk.http.BasicResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartAPIWechat extends YouyTravelServerAPI{
	public static final String RELATIVE_URL = "/user/app/getWxUser_1?token=";
	public ThirdPartAPIWechat(String token,String openId) {
		// The token goes straight after the path, which already ends with token=.
		super(RELATIVE_URL+token+"&openId="+openId);
	}
	

	@Override
	protected BasicResponse parseResponse(JSONObject jsonRoot) {
		UserGetInfoAPIResponse res = null;
		try {
			res = new UserGetInfoAPIResponse(jsonRoot);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}

}
