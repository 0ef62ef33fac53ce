package com.elnetec.liaoqiuba.net;

import com.solrinex.sdk.http.RequestParams;

public class InfoAPIChatSendMsg extends YouyTravelServerAPI
{

    public static final String RELATIVE_URL = "/chatroom/index/msgveri";

    private String mCid, mUid, msg;

    public InfoAPIChatSendMsg(String cid, String uid, String msgString)
    {
        super(RELATIVE_URL);
        mCid = cid;
        mUid = uid;
        msg = msgString;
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
        rp.put("msg", msg);
        return rp;
    }
}
