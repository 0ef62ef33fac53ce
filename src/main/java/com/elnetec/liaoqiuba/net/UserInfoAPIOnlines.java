/*
 * POSTs uid, uuid and cid to the online-count path and, on status 1000, copies four integers from
 * the reply's top level into a ChatRoomStatus.
 */
package com.elnetec.liaoqiuba.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.elnetec.liaoqiuba.entity.ChatRoomStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoAPIOnlines extends YouyTravelServerAPI{
	public final static String RELATIVE_URL = "/Chatroom/index/Onlines";
	private String mCid;
	private String mUid;
	private String mUuid;
	/**
	 * The fields are assigned in a different order from the parameters, but getRequestParams reads
	 * them by name, so the order has no effect.
	 */
	public UserInfoAPIOnlines(String uid,String uuid,String cid) {
		super(RELATIVE_URL);
		mCid = cid;
		mUid = uid;
		mUuid = uuid;
	}
	@Override
	protected int getHttpRequestType() {
		return HTTP_REQUEST_TYPE_POST;
	}
	@Override
	protected RequestParams getRequestParams() {
		RequestParams res = new RequestParams();
		res.put("uid", mUid);
		res.put("uuid", mUuid);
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
		/**
		 * Stays null unless status is 1000, so callers must check it before use.
		 */
		public ChatRoomStatus mRoomStatus;
		public Response(JSONObject jsonRoot)
				throws JSONException {
			super(jsonRoot);
			if(status==1000){
				mRoomStatus = new ChatRoomStatus();
				// Each value defaults to 0 when its key is missing, e.g. a reply with only count
				// 12 gives count 12 with zero supports and status.
				mRoomStatus.setCount(jsonRoot.optInt("count"));
				mRoomStatus.setGuestSupport(jsonRoot.optInt("guestsupport"));
				mRoomStatus.setHomeSupport(jsonRoot.optInt("homesupport"));
				mRoomStatus.setStatus(jsonRoot.optInt("status"));
			}
		}	
	}

}
