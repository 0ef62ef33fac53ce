/*
 * Posts one chat message to the chatroom msgveri endpoint. The constructor stores the room id,
 * user id and text, and getRequestParams sends them as the cid, uid and msg parameters.
 */
package com.elnetec.liaoqiuba.net;

import com.solrinex.sdk.http.RequestParams;

public class InfoAPIChatSendMsg extends YouyTravelServerAPI
{

    public static final String RELATIVE_URL = "/chatroom/index/msgveri";

    /**
     * Set once in the constructor and read on each getRequestParams call.
     */
    private String mCid, mUid, mMsg;

    public InfoAPIChatSendMsg(String cid, String uid, String msg)
    {
        super(RELATIVE_URL);
        mCid = cid;
        mUid = uid;
        mMsg = msg;
    }


    @Override
    protected int getHttpRequestType()
    {
        // A POST sends cid, uid and msg as request parameters instead of in the URL.
        return HTTP_REQUEST_TYPE_POST;
    }

    @Override
    protected RequestParams getRequestParams()
    {
        RequestParams rp = new RequestParams();

        rp.put("cid", mCid);
        rp.put("uid", mUid);
        rp.put("msg", mMsg);
        return rp;
    }
}
