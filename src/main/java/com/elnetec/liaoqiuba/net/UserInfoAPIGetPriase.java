/*
 * POSTs uid and cid to the carousel message path and reads a count from the reply.
 */
package com.elnetec.liaoqiuba.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoAPIGetPriase extends YouyTravelServerAPI{
	public final static String RELATIVE_URL = "/Portal/Message/carousel";
	private String mUid;
	private String mCid;
	public UserInfoAPIGetPriase(String uid,String cid) {
		super(RELATIVE_URL);
		mUid = uid;
		mCid = cid;
	}
	@Override
	protected int getHttpRequestType() {
		return HTTP_REQUEST_TYPE_POST;
	}
	@Override
	protected RequestParams getRequestParams() {
		RequestParams res = new RequestParams();
		res.put("uid", mUid);
		// cid is passed through as a string, unlike the favorite request, which converts an int.
		res.put("cid", mCid);
		return res;
	}
	

	@Override
	protected BasicResponse parseResponse(JSONObject jsonRoot) {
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
				// Here count sits at the top level: {"count":3} yields 3, whereas
				// UserInfoAPIFavorite reads a nested object; other statuses leave 0.
				count = jsonRoot.optInt("count");
			}
		}	
	}

}
