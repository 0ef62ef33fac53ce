package com.solrinex.sdk.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h3>BasicResponse</h3>
 * The status and message of a server reply; subclasses add the parsed data.
 */
public class BasicResponse {
	public int status;
	public String msg;

	public BasicResponse(int status, String msg) {
		this.status = status;
		this.msg = msg;
	}

	/**
	 * Reads the root "status" (JSONException when absent) and the optional "msg".
	 */
	public BasicResponse(JSONObject json) throws JSONException {
		// A missing or non-numeric status throws JSONException.
		this.status = json.getInt("status");
		// optString gives "" when msg is absent.
		this.msg = json.optString("msg");
	}

	public interface APIFinishCallback {
		void OnRemoteApiFinish(BasicResponse response);
	}
}
