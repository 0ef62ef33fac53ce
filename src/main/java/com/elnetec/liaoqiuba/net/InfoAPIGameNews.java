/*
 * Fetches match event messages from the Schedule endpoint and parses each entry of "list" into a
 * GameNews. parseResponseBase creates an InfoAPIGameNewsResponse, whose constructor does the
 * parsing, and returns null if it throws JSONException.
 */
package com.elnetec.liaoqiuba.net;

import com.solrinex.sdk.http.BasicResponse;
import com.elnetec.liaoqiuba.entity.GameNews;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPIGameNews extends YouyTravelServerAPI
{
    public InfoAPIGameNews()
    {
        super(RELATIVE_URL);
    }

    @Override
    public BasicResponse parseResponseBase(JSONObject json)
    {
        InfoAPIGameNewsResponse response = null;
        try
        {
            response = new InfoAPIGameNewsResponse(json);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return response;
    }

    public class InfoAPIGameNewsResponse extends BasicResponse
    {
        /**
         * Stays null unless status is 1000.
         */
        public List<GameNews> mList = null;

        public InfoAPIGameNewsResponse(JSONObject json) throws JSONException
        {
            super(json);
            if (status == 1000)
            {
                mList = new ArrayList<>();
                JSONArray array = json.getJSONArray("list");
                for (int i = 0; i < array.length(); i++)
                {
                    GameNews data = new GameNews();
                    JSONObject obj = array.getJSONObject(i);
                    // Every field here uses get* rather than opt*. So if one entry lacks any of
                    // these keys, or holds a value that cannot be converted, parsing throws and
                    // the whole response becomes null.
                    data.setmCreateTime(obj.getLong("time"));
                    data.setmGameId(obj.getInt("scheduleid"));
                    data.setmIden(obj.getInt("iden"));
                    data.setmIncidentType(obj.getInt("incident"));
                    data.setmPlayerId(obj.getInt("playerid"));
                    data.setmPlayerName(obj.getString("name"));
                    // "name" fills the full player name and "jname" fills the short one.
                    data.setmShortPlayerName(obj.getString("jname"));
                    mList.add(data);
                }
            }

        }
    }

    public static final String RELATIVE_URL = "/Portal/Message/Schedule";
}
