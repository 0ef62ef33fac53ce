/*
 * Fetches custom messages for one chat room newer than a given time and parses them into
 * CustomNews objects. The constructor builds the whole query from cid and lasttime, so nothing is
 * sent as POST parameters. parseResponse hands the JSON to the static Respone class, whose
 * constructor reads the "list" array. A JSONException makes parseResponse return null.
 */
package com.elnetec.liaoqiuba.net;

import com.solrinex.sdk.http.BasicResponse;
import com.elnetec.liaoqiuba.entity.CustomNews;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息
 */
public class InfoAPICustomNews extends YouyTravelServerAPI {

    public InfoAPICustomNews(String cid, String lasttime) {
        // RELATIVE_URL already ends in "?", so cid "7" and lasttime "100" give
        // "/Portal/Message/ctmessage?cid=7&lasttime=100". Both values are inserted as given.
        super(RELATIVE_URL + "cid=" + cid + "&lasttime=" + lasttime);
    }

    @Override
    protected BasicResponse parseResponse(JSONObject json) {
        Respone response = null;
        try {
            response = new Respone(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Static, unlike the other response classes here, so it can be built from JSON without an
     * InfoAPICustomNews instance.
     */
    public static class Respone extends BasicResponse {
        /**
         * Null when status is not 1000. For status 1000 it is a list, left empty when "list" is
         * missing or not an array.
         */
        public List<CustomNews> mNews;

        public Respone(JSONObject json) throws JSONException {
            super(json);
            if (status == 1000) {
                mNews = new ArrayList<CustomNews>();
                JSONArray list = json.optJSONArray("list");
                if (list != null) {
                    for (int i = 0; i < list.length();i++) {
                        JSONObject object = list.optJSONObject(i);
                        CustomNews n = new CustomNews();
                        // Every field is read with optString, so numeric values arrive as text and
                        // missing keys as empty text.
                        n.setmAccontType(object.optString("account_type"));
                        n.setmBindAdminStatus(object.optString("bind_admin_status"));
                        n.setmBindAdminId(object.optString("bind_admin_id"));
                        n.setmChatRoomId(object.optString("chatroom_id"));
                        n.setmLink(object.optString("link"));
                        n.setmMessage(object.optString("message"));
                        n.setmSysType(object.optString("sys_type"));
                        n.setmTime(object.optString("time"));
                        n.setmUserAvater(object.optString("user_avater"));
                        n.setmUserId(object.optString("user_id"));
                        n.setmUserName(object.optString("user_name"));
                        n.setmUserSex(object.optString("user_sex"));
                        n.setmUserType(object.optString("user_type"));
                        mNews.add(n);
                    }
                }
            }
        }
    }

    public static final String RELATIVE_URL = "/Portal/Message/ctmessage?";
}
