package com.elnetec.liaoqiuba.net;

import com.solrinex.sdk.http.RequestParams;

public class InfoAPICreateChatRoom extends YouyTravelServerAPI
{
    /**
     * 创建聊天室
     */
    public InfoAPICreateChatRoom(String uid, String txCid)
    {
        // The request is a POST that sends uid and txcid as parameters, not in the URL.
        super(RELATIVE_URL);
        mUid = uid;
        mTxCid = txCid;
    }

    private String mUid, mTxCid;

    @Override
    protected RequestParams getRequestParams()
    {
        RequestParams rp = new RequestParams();
        rp.put("uid", mUid);
        rp.put("txcid", mTxCid);
        return rp;
    }

    @Override
    protected int getHttpRequestType()
    {
        return HTTP_REQUEST_TYPE_POST;
    }


    public static final String RELATIVE_URL = "/Chatroom/index/Create";
}
