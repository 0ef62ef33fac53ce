/*
 * Requests share data for one chat room and maps the reply into a ShareEntity. The cid is appended
 * directly after RELATIVE_URL, which ends in "cid=", so cid "42" yields
 * "/Chatroom/index/Share?cid=42". parseResponse then builds an InfoAPIChatShareResponse and
 * returns null if parsing throws.
 */
package com.elnetec.liaoqiuba.net;

import com.solrinex.sdk.http.BasicResponse;
import com.elnetec.liaoqiuba.entity.ShareEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天室分享
 *
 * @ClassName InfoAPIChatShare
 */
public class InfoAPIChatShare extends
        YouyTravelServerAPI {

    public InfoAPIChatShare(String cid) {
        super(RELATIVE_URL + cid);
    }

    @Override
    protected BasicResponse parseResponse(JSONObject json) {
        InfoAPIChatShareResponse response = null;
        try {
            response = new InfoAPIChatShareResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class InfoAPIChatShareResponse extends BasicResponse {
        /**
         * Null unless status is 1000. Fields missing from the reply become empty text through
         * optString.
         */
        public ShareEntity entity;

        public InfoAPIChatShareResponse(JSONObject json) throws JSONException {
            super(json);

            if (status == 1000) {
                entity = new ShareEntity();
                entity.setContent(json.optString("content"));
                entity.setImgurl(json.optString("imgurl"));
                entity.setTitle(json.optString("title"));
                entity.setDonwlLoadUrl(json.optString("url"));
                // The thumbnail key is read as "Imgurl_thumb" with a capital I, unlike "imgurl"
                // above, and org.json keys are case-sensitive.
                entity.setImgurlThumb(json.optString("Imgurl_thumb"));
            }
        }

    }

    /**
     * 获取直播分享的数据  json解析
     */
    public static final String RELATIVE_URL = "/Chatroom/index/Share?cid=";
}
