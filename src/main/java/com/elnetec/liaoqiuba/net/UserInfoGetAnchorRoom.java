/*
 * Looks up the chat room of an anchor by anchor id and maps the reply's list object into a
 * ChatRoom.
 */
package com.elnetec.liaoqiuba.net;

import com.solrinex.sdk.http.BasicResponse;
import com.elnetec.liaoqiuba.entity.ChatRoom;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoGetAnchorRoom extends YouyTravelServerAPI{
	public final static String RELATIVE_URL = "/user/app/getAnchorChatroom?anchorId=";
	public UserInfoGetAnchorRoom(String anchorId) {
		super(RELATIVE_URL+anchorId);
	}

	@Override
	protected BasicResponse parseResponse(JSONObject jsonRoot) {
		Response res = null;
		try {
			res = new Response(jsonRoot);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	public class Response extends BasicResponse{
		public ChatRoom mChatRoom;
		public Response(JSONObject jsonRoot) throws JSONException {
			super(jsonRoot);
			if(status==1000){
				mChatRoom  = new ChatRoom();
				// optJSONObject returns null for a missing or non-object list, and then mChatRoom
				// is cleared, so even a status 1000 reply can yield no room.
				JSONObject list = jsonRoot.optJSONObject("list");
				if(list==null){
					mChatRoom = null;
				}else{
					mChatRoom.setUid(list.optString("uid"));
					mChatRoom.setUname(list.optString("uname"));
					mChatRoom.setCid(list.optString("cid"));
					// ctype is read as an int defaulting to 0; the other fields default to empty
					// strings.
					mChatRoom.setCtype(list.optInt("ctype"));
					mChatRoom.setmIMId(list.optString("imid"));
					mChatRoom.setmLiveId(list.optString("liveid"));
				}
			}
		}
		
	}
}
