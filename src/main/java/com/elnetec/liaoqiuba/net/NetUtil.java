/*
 * Builds each request to the app server from a path constant and key/value pairs. url() joins the
 * path to NetConstants.getServerName(), params() turns the pairs into RequestParams, and get() or
 * post() send them through one lazily created AsyncHttpClient that all calls share. Most public
 * methods are a single such call. uploadMultipartFile instead reads one chunk of a local file,
 * posts it as a multipart part and hands the reply to the upload screen's own handler.
 * getUserAvatar and getVersion reuse paths kept in InfoAPIGetChatNumList and InfoAPIUpdateVersion.
 */
package com.elnetec.liaoqiuba.net;

import android.content.Context;

import com.elnetec.liaoqiuba.activity.UploadVideoActivity;
import com.elnetec.liaoqiuba.model.VideoModel;
import com.elnetec.liaoqiuba.utils.NetConstants;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.solrinex.sdk.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.RandomAccessFile;

import org.apache.http.Header;

/**
 * Requests to the app's server (NetConstants.getServerName()). Each reply's bytes go to the given
 * handler on the thread that made the call; the handlers parse them with ParserJson or org.json.
 */
public class NetUtil {

	public static final String TOKEN = "/user/app/getToken";
	public static final String LIVE_LIST = "/Chatroom/index/LiveList";
	public static final String RECOMMEND_LIST = "/Chatroom/index/Recommend";
	public static final String BANNER = "/Portal/Message/Banner";
	public static final String ANCHOR_ROOM = "/Chatroom/index/AnchorRoom";
	public static final String ANCHOR_VIDEO = "/user/app/getAnchorVideo";
	public static final String FOLLOW = "/user/app/follow";
	public static final String SHARE = "/Chatroom/index/ShareInfo";
	public static final String VIDEO_LIST = "/Video/index/List";
	public static final String LEAV_MSG_LIST = "/Video/index/LeavMsgList";
	public static final String LEAV_MSG = "/Video/index/LeavMsg";
	public static final String LEAV_LIKE = "/Video/index/LeavLike";
	public static final String MODIFY_TITLE = "/Video/index/ModifyTitle";
	public static final String MY_VIDEO = "/Video/index/MyVideo";
	public static final String CHANGE_INTRODUCE = "/user/app/changeIntroduce";
	public static final String TOPIC_LIST = "/Topic/index/List";
	public static final String TOPIC_ITEM = "/Topic/index/Item";
	public static final String TOPIC_FOLLOW = "/Topic/index/Follow";
	public static final String TOPIC_VIEWS = "/Topic/index/Views";
	public static final String FOLLOW_LIST = "/user/app/getFollowList";
	public static final String UPLOAD = "/Video/index/Upload";
	public static final String VIDEO_MSG = "/Video/index/VideoMsg";

	/**
	 * Created on first use by client(); every request, including uploads, goes through this one
	 * instance and its timeout.
	 */
	private static AsyncHttpClient sClient;

	/**
	 * synchronized so that two threads calling first at the same time cannot each create a client.
	 */
	private static synchronized AsyncHttpClient client() {
		if (sClient == null) {
			sClient = new AsyncHttpClient();
			// 20 * 1000 = 20000 ms, a 20-second timeout for every request made through this
			// client.
			sClient.setTimeout(20 * 1000);
		}
		return sClient;
	}

	/** The server name ends with '/' and the paths start with one: join them with a single one. */
	private static String url(String path) {
		// substring(1) drops the path's leading '/'. For example, a server name S ending in '/'
		// plus "/Video/index/List" gives S + "Video/index/List".
		return NetConstants.getServerName() + path.substring(1);
	}

	/**
	 * Arguments alternate key, value, key, value. An odd count throws
	 * ArrayIndexOutOfBoundsException when the last key looks for its value.
	 */
	private static RequestParams params(String... keyValues) {
		RequestParams rp = new RequestParams();
		for (int i = 0; i < keyValues.length; i += 2) {
			// Numbers are passed in as strings by the callers, e.g. "" + pindex turns page 2 into
			// "2".
			rp.put(keyValues[i], keyValues[i + 1]);
		}
		return rp;
	}

	private static void get(String path, RequestParams rp, AsyncHttpResponseHandler h) {
		client().get(url(path), rp, h);
	}

	private static void post(String path, RequestParams rp, AsyncHttpResponseHandler h) {
		client().post(url(path), rp, h);
	}

	public static void getToken(String uid, AsyncHttpResponseHandler h) {
		get(TOKEN, params("userId", uid), h);
	}

	/**
	 * Same parameters as getLiveList but a different endpoint: LIVE_LIST here, RECOMMEND_LIST
	 * there.
	 */
	public static void getAllLiveList(String userId, int pindex, AsyncHttpResponseHandler h) {
		get(LIVE_LIST, params("uid", userId, "pindex", "" + pindex), h);
	}

	public static void getLiveList(String userId, int pindex, AsyncHttpResponseHandler h) {
		get(RECOMMEND_LIST, params("uid", userId, "pindex", "" + pindex), h);
	}

	/**
	 * Sends no parameters at all, so the request has no query string of its own.
	 */
	public static void getBanner(AsyncHttpResponseHandler h) {
		get(BANNER, null, h);
	}

	public static void getAnchorRoom(String type, String anchorUid, String uid, AsyncHttpResponseHandler h) {
		get(ANCHOR_ROOM, params("type", type, "anchorid", anchorUid, "uid", uid), h);
	}

	public static void getAnchorVideoList(String userId, String anchorId, int pindex, AsyncHttpResponseHandler h) {
		get(ANCHOR_VIDEO, params("uid", userId, "anchorid", anchorId, "pindex", "" + pindex), h);
	}

	/** op "1" follows the user or anchor fuid, "0" stops following. */
	public static void getFollow(int fuid, String userId, String op, AsyncHttpResponseHandler h) {
		// The int fuid is turned into text with "" + fuid, as are all numeric parameters in this
		// class.
		post(FOLLOW, params("fuid", "" + fuid, "uid", userId, "op", op), h);
	}

	/** type 0: share data of a live (id = live or room id), else of an anchor or user. */
	public static void getShare(String id, int type, AsyncHttpResponseHandler h) {
		get(SHARE, params("id", id, "type", "" + type), h);
	}

	/**
	 * The type and page number are sent as text; getVideoById uses the same endpoint with the page
	 * fixed at "1".
	 */
	public static void getVideoList(int type, String userId, int pindex, AsyncHttpResponseHandler h) {
		get(VIDEO_LIST, params("type", "" + type, "uid", userId, "pindex", "" + pindex), h);
	}

	/** Page 1 of the video list of that type, filtered to the video with that id. */
	public static void getVideoById(int type, String userId, int videoId, AsyncHttpResponseHandler h) {
		get(VIDEO_LIST, params("type", "" + type, "uid", userId, "pindex", "1", "videoid", "" + videoId), h);
	}

	public static void getLeavMsgList(int videoId, String userId, int pindex, AsyncHttpResponseHandler h) {
		get(LEAV_MSG_LIST, params("vid", "" + videoId, "uid", userId, "pindex", "" + pindex), h);
	}

	public static void getLeavMsg(int videoId, String userId, String msg, AsyncHttpResponseHandler h) {
		// Posted rather than sent as a query, so the message text travels in the request body.
		post(LEAV_MSG, params("vid", "" + videoId, "uid", userId, "msg", msg), h);
	}

	/** op "1" likes the comment id, "0" takes the like back. */
	public static void getLeavLike(String id, String userId, String op, AsyncHttpResponseHandler h) {
		post(LEAV_LIKE, params("id", id, "uid", userId, "op", op), h);
	}

	/**
	 * Same endpoint and pairs as getLeavLike plus a "type" value.
	 */
	public static void getChangeLike(String id, String userId, String op, String type, AsyncHttpResponseHandler h) {
		post(LEAV_LIKE, params("id", id, "uid", userId, "op", op, "type", type), h);
	}

	public static void getModifyTitle(String videoId, String title, AsyncHttpResponseHandler h) {
		post(MODIFY_TITLE, params("vid", videoId, "title", title), h);
	}

	public static void getMyVideo(int pindex, String userId, AsyncHttpResponseHandler h) {
		get(MY_VIDEO, params("pindex", "" + pindex, "uid", userId), h);
	}

	public static void getChangeIntr(String userId, String introduce, AsyncHttpResponseHandler h) {
		post(CHANGE_INTRODUCE, params("uid", userId, "introduce", introduce), h);
	}

	public static void getTopicList(String userId, int pindex, AsyncHttpResponseHandler h) {
		get(TOPIC_LIST, params("uid", userId, "pindex", "" + pindex), h);
	}

	public static void getTopicItem(String fid, String userId, int pindex, AsyncHttpResponseHandler h) {
		get(TOPIC_ITEM, params("fid", fid, "uid", userId, "pindex", "" + pindex), h);
	}

	public static void getTopicFollow(String userId, String fid, String op, AsyncHttpResponseHandler h) {
		post(TOPIC_FOLLOW, params("uid", userId, "fid", fid, "op", op), h);
	}

	public static void getAddTopicViews(String userId, String fid, AsyncHttpResponseHandler h) {
		post(TOPIC_VIEWS, params("uid", userId, "fid", fid), h);
	}

	public static void getFollowList(String userId, int pindex, AsyncHttpResponseHandler h) {
		get(FOLLOW_LIST, params("uid", userId, "pindex", "" + pindex), h);
	}

	/** Same request as InfoAPIGetChatNumList; userIds is "" or a JSON array text. */
	public static void getUserAvatar(String userIds, String liveId, String count, AsyncHttpResponseHandler h) {
		// Goes through url(), so RELATIVE_URL must start with '/' like the path constants do.
		post(InfoAPIGetChatNumList.RELATIVE_URL, params("userIdList", userIds, "cid", liveId, "count", count), h);
	}

	/** The query string of the version check, as InfoAPIUpdateVersion builds it. */
	public static String getUrl(Context context) {
		return InfoAPIUpdateVersion.getUrl(context);
	}

	public static void getVersion(String query, Context context, AsyncHttpResponseHandler h) {
		// The query is appended to the relative path before url() drops its first character, and
		// no RequestParams are passed, so every parameter must already be in that string.
		client().get(context, url(InfoAPIUpdateVersion.RELATIVE_URL + query), h);
	}

	/**
	 * Sends the chunk of the video file at getOffset() of getUploadFileSize() bytes; the reply text
	 * (UpLoadVideoResultModel) goes to callback.onSuccess, a failed request to onFailure.
	 */
	public static void uploadMultipartFile(Context context, VideoModel video,
			final UploadVideoActivity.MyAsyncHttpResponseHandler callback) {
		// One buffer of exactly the chunk length, allocated before the file is opened.
		byte[] chunk = new byte[video.getUploadFileSize()];
		try {
			// The file is opened read-only by path, moved to the offset and filled completely. The
			// finally block closes it whether or not the read succeeds.
			RandomAccessFile file = new RandomAccessFile(video.getVideourl(), "r");
			try {
				file.seek(video.getOffset());
				file.readFully(chunk);
			} finally {
				file.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onFailure();
			return;
		}
		// The file's metadata and this chunk's offset and length go as form fields alongside the
		// bytes, so the server can place the chunk in the file.
		RequestParams rp = params("sha", video.getFileSha(), "name", video.getName(), "type", video.getFileType(),
				"title", video.getTitle(), "size", "" + video.getSize(), "offset", "" + video.getOffset(),
				"length", "" + chunk.length, "img", video.getFile());
		// The chunk becomes the multipart part "file", named after the video and typed as raw
		// binary.
		rp.put("file", new ByteArrayInputStream(chunk), video.getName(), "application/octet-stream");
		// Takes the library's own handler type here, which turns its byte reply into the text call
		// that callback expects.
		client().post(context, url(UPLOAD), rp, new com.loopj.android.http.AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The body is decoded as UTF-8; an empty (null) body reaches the callback as null.
				callback.onSuccess(responseBody == null ? null : new String(responseBody, java.nio.charset.StandardCharsets.UTF_8));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Status, headers, body and error are dropped; the callback only learns that the
				// request failed.
				callback.onFailure();
			}
		});
	}

	/** Publishes the uploaded file fileId as the user's video; time in seconds, img the Base64 cover. */
	public static void sendVedioMsg(String uid, String title, String fileId, int time, String img,
			AsyncHttpResponseHandler h) {
		// time is sent as its decimal text, e.g. 35 becomes "35".
		post(VIDEO_MSG, params("uid", uid, "title", title, "fileId", fileId, "time", "" + time, "img", img), h);
	}
}
