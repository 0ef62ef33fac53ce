/*
 * POSTs a follow request with the user's uid, uuid and an option code; it overrides no parsing, so
 * the reply goes through the inherited parseResponse.
 */
package com.elnetec.liaoqiuba.net;

import com.solrinex.sdk.http.RequestParams;

public class UserInfoAPIFollow extends YouyTravelServerAPI{
	public final static String RELATIVE_URL = "/Chatroom/index/Follow";
	private String mUid;
	private String mUuid;
	private int mOption;
	public UserInfoAPIFollow(String uid,String uuid,int option) {
		super(RELATIVE_URL);
		mUid = uid;
		mUuid = uuid;
		mOption = option;
	}
	@Override
	protected int getHttpRequestType() {
		// A POST, like the other body-parameter endpoints.
		return HTTP_REQUEST_TYPE_POST;
	}
	@Override
	protected RequestParams getRequestParams() {
		RequestParams res = new RequestParams();
		res.put("uid", mUid);
		res.put("uuid", mUuid);
		// The option is sent as decimal text under the key op.
		res.put("op", String.valueOf(mOption));
		return res;
	}

}
