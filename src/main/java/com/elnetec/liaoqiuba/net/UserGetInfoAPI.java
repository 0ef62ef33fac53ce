/*
 * Requests one user's profile by user id, appended to the path as given, and parses it into a
 * UserGetInfoAPIResponse.
 */
package com.elnetec.liaoqiuba.net;

import com.solrinex.sdk.http.BasicResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UserGetInfoAPI extends YouyTravelServerAPI{
	public static final String RELATIVE_URL = "/user/app/getUserInfo?userId=";
	public UserGetInfoAPI(String id) {
		super(RELATIVE_URL+id);
	}
	

	@Override
	protected BasicResponse parseResponse(JSONObject jsonRoot) {
		// Stays null when parsing throws JSONException, so callers receive null after the stack
		// trace is printed.
		UserGetInfoAPIResponse res = null;
		try {
			res = new UserGetInfoAPIResponse(jsonRoot);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}

}
