/*
 * Fetches activity messages from the Activity endpoint and parses each element of "list" into a
 * MyNews. parseResponse creates an InfoAPIMyNewsResponse and returns null if its constructor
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

public class InfoAPIMyNews extends YouyTravelServerAPI
{
    public InfoAPIMyNews()
    {
        super(RELATIVE_URL);
    }

    @Override
    protected BasicResponse parseResponse(JSONObject json)
    {
        InfoAPIMyNewsResponse response = null;
        try
        {
            response = new InfoAPIMyNewsResponse(json);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return response;
    }

    public class InfoAPIMyNewsResponse extends BasicResponse
    {
        /**
         * Null unless status is 1000.
         */
        public List<MyNews> mList;

        public InfoAPIMyNewsResponse(JSONObject json) throws JSONException
        {
            super(json);
            if (status == 1000)
            {
                mList = new ArrayList<MyNews>();
                // getJSONArray throws when "list" is missing. So, unlike InfoAPIMessageCarous, a
                // reply without "list" yields a null response rather than an empty list.
                JSONArray array = json.getJSONArray("list");
                for (int i = 0; i < array.length(); i++)
                {
                    MyNews data = new MyNews();
                    JSONObject obj = array.getJSONObject(i);
                    data.setCreatetime(obj.optString("time"));
                    data.setId(obj.optInt("id"));
                    // The image URL is read from the "content" key, and "link" fills the URL
                    // setter.
                    data.setImageurl(obj.optString("content"));
                    data.setOurl(obj.optString("link"));
                    data.setTitle(obj.optString("title"));
                    mList.add(data);
                }
            }

        }
    }

    public static final String RELATIVE_URL =
            "/Portal/Message/Activity";
}
