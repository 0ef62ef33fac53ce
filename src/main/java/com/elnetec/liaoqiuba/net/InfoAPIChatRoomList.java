/*
 * Fetches the chat room list from a fixed endpoint and turns the reply into ChatRoom objects. The
 * constructor passes RELATIVE_URL to YouyTravelServerAPI. When the reply JSON arrives,
 * parseResponseBase builds an InfoAPIChatRoomListResponse, and that constructor does all the
 * parsing. Each room carries its own RollMsg list, read from a nested "msgs" array inside the same
 * room object.
 */
package com.elnetec.liaoqiuba.net;

import com.solrinex.sdk.http.BasicResponse;
import com.elnetec.liaoqiuba.entity.ChatRoom;
import com.elnetec.liaoqiuba.entity.RollMsg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPIChatRoomList extends YouyTravelServerAPI
{
    public InfoAPIChatRoomList()
    {
        super(RELATIVE_URL);
    }

    @Override
    public BasicResponse parseResponseBase(JSONObject json)
    {
        // A JSONException from the constructor, such as a missing or non-array "list", is printed
        // and this method then returns null, so callers must check the result for null.
        InfoAPIChatRoomListResponse response = null;
        try
        {
            response = new InfoAPIChatRoomListResponse(json);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Inner (non-static) class, so creating one needs an enclosing InfoAPIChatRoomList instance.
     */
    public class InfoAPIChatRoomListResponse extends BasicResponse
    {
        /**
         * Stays null unless status is 1000. For status 1000 it holds one ChatRoom per element of
         * "list", in array order, and may be empty.
         */
        public List<ChatRoom> mList = null;

        public InfoAPIChatRoomListResponse(JSONObject json) throws JSONException
        {
            super(json);
            if (status == 1000)
            {
                mList = new ArrayList<>();
                // getJSONArray throws when "list" is missing or not an array, which aborts the
                // whole response instead of giving an empty list.
                JSONArray array = json.getJSONArray("list");
                for (int i = 0; i < array.length(); i++)
                {
                    ChatRoom data = new ChatRoom();
                    JSONObject obj = array.getJSONObject(i);
                    // optString, optInt and optLong give empty text or 0 for missing keys, so a
                    // room with absent fields still parses.
                    data.setUid(obj.optString("uid"));
                    data.setUname(obj.optString("uname"));
                    data.setUimgurl(obj.optString("uimgurl"));
                    data.setCid(obj.optString("cid"));
                    data.setCname(obj.optString("cname"));
                    data.setCdate(obj.optString("cdate"));
                    data.setOnlines(obj.optInt("onlines"));
                    data.setCapacity(obj.optInt("capacity"));
                    data.setCtype(obj.optInt("ctype"));
                    data.setmGustSupportNum(obj.optLong("guestsupport"));
                    data.setmHomeSupportNum(obj.optLong("homesupport"));
                    data.setmIMId(obj.optString("imid"));
                    data.setmLiveId(obj.optString("liveid"));
                    data.setHomeimgurl(obj.optString("homeimgurl"));
                    data.setGuestimgurl(obj.optString("guestimgurl"));
                    // optInt would turn a missing or null value into 0. The isNull guard skips the
                    // setter instead, so ChatRoom keeps the value it already had, and the same
                    // holds for homescore and guestscore below.
                    if (!obj.isNull("mstate"))
                        data.setMstate(obj.optInt("mstate"));
                    data.setHometeam(obj.optString("hometeam"));
                    data.setGuestteam(obj.optString("guestteam"));
                    if (!obj.isNull("homescore"))
                        data.setHomescore(obj.optInt("homescore"));

                    if (!obj.isNull("guestscore"))
                        data.setGuestscore(obj.optInt("guestscore"));
                    data.setHomeColor(obj.optString("homecolor"));
                    data.setGuestColor(obj.optString("guestcolor"));
                    data.setLeageimgurl(obj.optString("leagueimgurl"));

                    // "mtime" feeds the first-half setter and "mtime2" the second-half setter.
                    data.setFirstHalf(obj.optString("mtime"));
                    data.setSecondHalf(obj.optString("mtime2"));


                    // A fresh list is set on every room, so a room without "msgs" gets an empty
                    // list, not null.
                    List<RollMsg> msgs = new ArrayList<>();
                    JSONArray arrayin = obj.optJSONArray("msgs");
                    // "msgs" may be absent for a room
                    if (arrayin != null)
                    {
                        for (int j = 0; j < arrayin.length(); j++)
                        {
                            RollMsg msg = new RollMsg();
                            JSONObject objin = arrayin.getJSONObject(j);
                            msg.setmCreateTime(objin.optString("datetime"));
                            msg.setmJName(objin.optString("jname"));
                            msg.setMsgType(objin.optInt("msgtype"));
                            msg.setmTime(objin.optString("time"));
                            msg.setmTitle(objin.optString("title"));
                            msg.setmUserId(objin.optString("userid"));
                            msg.setmUserName(objin.optString("username"));
                            // Only an ishome of exactly 1 counts as home; 0, 2 or a missing key
                            // all give false.
                            msg.setIsHome(objin.optInt("ishome") == 1);
                            msg.setmEventType(objin.optInt("eventtype"));
                            msgs.add(msg);
                        }
                    }
                    data.setmRollMsgs(msgs);
                    mList.add(data);
                }
            }
        }
    }

    public static final String RELATIVE_URL = "/Chatroom/index/GetList";
}
