/*
 * POSTs a praise action for a chat room with the user's uid and uuid and a numeric room id, then
 * reads a count from the reply.
 */
package com.elnetec.liaoqiuba.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoAPIFavorite extends YouyTravelServerAPI{
	public final static String RELATIVE_URL = "/Chatroom/index/Praise";
	private String mUid;
	private String mUuid;
	private int mCid;
	public UserInfoAPIFavorite(String uid,String uuid,int cid) {
		super(RELATIVE_URL);
		mUid = uid;
		mUuid = uuid;
		mCid = cid;
	}
	@Override
	protected int getHttpRequestType() {
		// A POST sends the parameters in the body instead of the query-string form the
		// GET-style classes use.
		return HTTP_REQUEST_TYPE_POST;
	}
	@Override
	protected RequestParams getRequestParams() {
		RequestParams res = new RequestParams();
		res.put("uid", mUid);
		res.put("uuid", mUuid);
		// The int is sent as decimal text, e.g. 42 becomes "42".
		res.put("cid", String.valueOf(mCid));
		return res;
	}
	
	@Override
	protected BasicResponse parseResponse(JSONObject jsonRoot) {
		// Null is returned if the reply cannot be parsed as expected.
		Response res = null;
		try {
			res = new Response(jsonRoot);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	public class Response extends BasicResponse {
		public int count = 0;
		public Response(JSONObject jsonRoot)
				throws JSONException {
			super(jsonRoot);
			if(status==1000){
				// The count is nested one level down: a reply of {"count":{"count":5}} yields 5;
				// with any other status count keeps its default 0.
				count = jsonRoot.optJSONObject("count").optInt("count");
			}
		}	
	}

}
