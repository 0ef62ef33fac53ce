/*
 * Requests a user record by Weibo access token and openId, parsing the reply with the same
 * response class as the WeChat and user-id lookups.
 */
package com.elnetec.liaoqiuba.net;

import com.solrinex.sdk.http.BasicResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartAPIWeibo extends YouyTravelServerAPI{
	public static final String RELATIVE_URL = "/user/app/getWbUser?";
	public ThirdPartAPIWeibo(String accessToken,String openId) {
		// With token abc and openId 9 the path becomes
		// /user/app/getWbUser?accessToken=abc&openId=9.
		super(RELATIVE_URL+"accessToken="+accessToken+"&openId="+openId);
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
