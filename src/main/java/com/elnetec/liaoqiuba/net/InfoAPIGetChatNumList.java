/*
 * Looks up user profile data, such as avatar and name, for a list of user ids in one chat room.
 * The constructor stores the id text, room id and count, and getRequestParams posts them as
 * userIdList, cid and count. The reply's "list" is parsed into a map from userSigName to
 * ChatNumInfo. getJSONString is the helper that turns a list of ids into the userIdList text.
 */
package com.elnetec.liaoqiuba.net;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.elnetec.liaoqiuba.entity.ChatNumInfo;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPIGetChatNumList extends YouyTravelServerAPI
{

    private String mJsonString = "";

    private String mCid;

    /**
     * Sent as its decimal text, so 20 becomes "20".
     */
    private int mCount;

    public InfoAPIGetChatNumList(String userIds, String cid, int count)
    {
        super(RELATIVE_URL);
        // userIds is sent as is, typically the JSON array text built by getJSONString.
        mJsonString = userIds;
        mCid = cid;
        mCount = count;
    }

    @Override
    protected int getHttpRequestType()
    {
        return HTTP_REQUEST_TYPE_POST;
    }

    @Override
    protected RequestParams getRequestParams()
    {
        RequestParams rp = new RequestParams();
        rp.put("userIdList", mJsonString);
        rp.put("cid",mCid);
        rp.put("count", String.valueOf(mCount));
        return rp;
    }

    @Override
    protected BasicResponse parseResponse(JSONObject json)
    {
        InfoAPIGetChatNumListResponse response = null;
        try
        {
            response = new InfoAPIGetChatNumListResponse(json);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return response;
    }

    public class InfoAPIGetChatNumListResponse extends BasicResponse
    {
        /**
         * Null unless status is 1000. It is keyed by userSigName, not userId, so when two entries
         * share a userSigName only the later one is kept.
         */
        public HashMap<String, ChatNumInfo> map = null;

        public InfoAPIGetChatNumListResponse(JSONObject json) throws JSONException
        {
            super(json);
            if (status == 1000)
            {
                map = new HashMap<>();
                // A missing "list" throws here, and parseResponse then returns null.
                JSONArray array = json.getJSONArray("list");
                for (int i = 0; i < array.length(); i++)
                {
                    JSONObject obj = array.getJSONObject(i);
                    ChatNumInfo data = new ChatNumInfo();
                    data.setmUserId(obj.optString("userId"));
                    data.setmUserAvatar(obj.optString("userAvatar"));
                    data.setmUserSigName(obj.optString("userSigName"));
                    data.setmUserName(obj.optString("userName"));
                    map.put(data.getmUserSigName(),data);
                }
            }

        }
    }

    /**
     * Builds a JSON array string of the given ids, e.g. ["1","2","3"].
     */
    public static String getJSONString(List<String> ids)
    {
        JSONArray array = new JSONArray();
        // An empty list gives "[]"; a null list throws NullPointerException in this loop.
        for (String str : ids)
        {
            array.put(str);
        }
        return array.toString();
    }


    public static final String RELATIVE_URL =
            "/user/app/getUserAvatar";
}
