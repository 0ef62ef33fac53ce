/*
 * Posts a support vote for one side in a chat room and reads back both support totals. cid and
 * ishome go out as POST parameters. parseResponse wraps the reply in a Response and returns null
 * on JSONException.
 */
package com.elnetec.liaoqiuba.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPISupportTeam extends YouyTravelServerAPI
{
    public InfoAPISupportTeam(String cid, int ishome)
    {
        super(RELATIVE_URL);
        mCid = cid;
        mTeamType = ishome;
    }

    private String mCid;
    private int mTeamType;


    @Override
    protected int getHttpRequestType()
    {
        return HTTP_REQUEST_TYPE_POST;
    }

    @Override
    protected RequestParams getRequestParams()
    {
        RequestParams rp = new RequestParams();
        rp.put("cid", mCid);
        // The int is sent as text, so 1 becomes "1"; any int is passed as given.
        rp.put("ishome", String.valueOf(mTeamType));
        return rp;
    }

    @Override
    protected BasicResponse parseResponse(JSONObject json)
    {
        Response response = null;
        try
        {
            response = new Response(json);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return response;
    }

    public class Response extends BasicResponse
    {
        /**
         * Index 0 holds homesupport and index 1 holds guestsupport. Both are read whatever the
         * status is, and a missing key leaves 0.
         */
        public int[] supportNums = new int[2];

        public Response(JSONObject json) throws JSONException
        {
            super(json);
            supportNums[0] = json.optInt("homesupport");
            supportNums[1] = json.optInt("guestsupport");
        }
    }

    public static final String RELATIVE_URL = "/Chatroom/index/Support";
}
