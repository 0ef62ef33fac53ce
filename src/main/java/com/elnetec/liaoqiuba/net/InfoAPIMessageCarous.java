/*
 * Fetches the rotating announcement entries from the carous endpoint and maps each element of
 * "list" to a MyNews. parseResponse builds a Response and returns null only when that constructor
 * throws JSONException.
 */
package com.elnetec.liaoqiuba.net;

import com.solrinex.sdk.http.BasicResponse;
import com.elnetec.liaoqiuba.entity.MyNews;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轮播公告
 *
 */
public class InfoAPIMessageCarous extends YouyTravelServerAPI {
    public InfoAPIMessageCarous() {
        super(RELATIVE_URL);
    }

    @Override
    protected BasicResponse parseResponse(JSONObject json) {
        Response response = null;
        try {
            response = new Response(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class Response extends BasicResponse {
        /**
         * Created along with the object, so it is never null. It stays empty when status is not
         * 1000 or "list" is missing, unlike the lists in the other responses here, which stay
         * null.
         */
        public List<MyNews> adList = new ArrayList<MyNews>();

        public Response(JSONObject json) throws JSONException {
            super(json);
            if (status == 1000) {
                JSONArray array = json.optJSONArray("list");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        MyNews my = new MyNews();
                        my.setId(object.optInt("id"));
                        my.setTitle(object.optString("title"));
                        // "link" goes to the URL setter and "photo" goes to the image URL setter.
                        my.setOurl(object.optString("link"));
                        my.setImageurl(object.optString("photo"));
                        my.setReleasetime(object.optString("time"));
                        adList.add(my);
                    }
                }
            }
        }
    }

    public static final String RELATIVE_URL = "/Portal/Message/carous";
}
