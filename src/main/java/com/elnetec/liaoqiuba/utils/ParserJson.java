/*
 * Turns JSON response text into the app's response beans, one static method per bean type. Every
 * method runs the same steps: build a TypeToken for the target class, create a fresh Gson, call
 * fromJson, and on any exception print the stack trace and return null. Callers therefore get
 * either a bean or null and must check for null before use. JSON keys that match no field are
 * ignored and missing keys leave fields at their Java defaults, so a successful parse does not
 * prove the response had the expected content.
 */
package com.elnetec.liaoqiuba.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elnetec.liaoqiuba.entity.AvatarListBean;
import com.elnetec.liaoqiuba.entity.BannerBean;
import com.elnetec.liaoqiuba.entity.MyFollowBean;
import com.elnetec.liaoqiuba.entity.ShareBean;
import com.elnetec.liaoqiuba.entity.TopicBean;
import com.elnetec.liaoqiuba.entity.TopicItemBean;
import com.elnetec.liaoqiuba.entity.VersionNewModel;
import com.elnetec.liaoqiuba.model.AnchorBean;
import com.elnetec.liaoqiuba.model.LiveListBean;
import com.elnetec.liaoqiuba.model.LiveListModel;
import com.elnetec.liaoqiuba.model.MyVideoListBean;
import com.elnetec.liaoqiuba.model.UpLoadVideoResultModel;
import com.elnetec.liaoqiuba.model.VersionModel;
import com.elnetec.liaoqiuba.model.VideoCountModel;
import com.elnetec.liaoqiuba.model.VideoLeavMsgBean;
import com.elnetec.liaoqiuba.model.VideoListBean;

import java.lang.reflect.Type;

/**
 * json数据解析类
 * 
 */
public class ParserJson {

	//上传视频结果解析
	public static UpLoadVideoResultModel UpLoadVideoResultModelParser(
			String result) {
		UpLoadVideoResultModel resultModel = null;
		try {
			// The anonymous TypeToken subclass captures the target type; for a non-generic class
			// like this one it gives the same Type as the class literal.
			Type type = new TypeToken<UpLoadVideoResultModel>() {
			}.getType();
			// A new Gson is built on every call, so the parsers keep no state between calls.
			Gson gson = new Gson();
			resultModel = gson.fromJson(result, type);
		} catch (Exception e) {
			// Malformed JSON, or JSON whose shape does not fit the bean (for example an array
			// where an object is expected), lands here, and the method falls through to return
			// null.
			e.printStackTrace();
		}
		return resultModel;
	}

	//支持直播视频,最新精彩,赛事精彩解析
	public static VideoListBean VideoListParser(
			String result) {
		VideoListBean resultModel = null;
		try {
			Type type = new TypeToken<VideoListBean>() {
			}.getType();
			Gson gson = new Gson();
			resultModel = gson.fromJson(result, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultModel;
	}

	//话题列表解析
	public static TopicBean TopicListParser(
			String result) {
		TopicBean resultModel = null;
		try {
			Type type = new TypeToken<TopicBean>() {
			}.getType();
			Gson gson = new Gson();
			resultModel = gson.fromJson(result, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultModel;
	}

	//直播间banner解析
	public static BannerBean LiveBannerBean(String result) {
		BannerBean resultModel = null;
		try {
			Type type = new TypeToken<BannerBean>() {
			}.getType();
			Gson gson = new Gson();
			resultModel = gson.fromJson(result, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultModel;
	}
	//直播间房间基础信息
	public static LiveListModel getAnchorRoomInfo(String result) {
		// Parses into LiveListModel, a different type from the LiveListBean that LiveListParser
		// returns, so the two responses are not interchangeable.
		LiveListModel resultModel = null;
		try {
			Type type = new TypeToken<LiveListModel>() {
			}.getType();
			Gson gson = new Gson();
			resultModel = gson.fromJson(result, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultModel;
	}
	//视频赛事列表解析
	public static LiveListBean LiveListParser(String result) {
		LiveListBean resultModel = null;
		try {
			Type type = new TypeToken<LiveListBean>() {
			}.getType();
			Gson gson = new Gson();
			resultModel = gson.fromJson(result, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultModel;
	}
	//分享信息解析
	public static ShareBean liveShare(
			String result) {
		ShareBean resultModel = null;
		try {
			Type type = new TypeToken<ShareBean>() {
			}.getType();
			Gson gson = new Gson();
			resultModel = gson.fromJson(result, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultModel;
	}

	//直播间头像列表解析
	public static AvatarListBean getRoomAvatar(
			String result) {
		AvatarListBean resultModel = null;
		try {
			Type type = new TypeToken<AvatarListBean>() {
			}.getType();
			Gson gson = new Gson();
			resultModel = gson.fromJson(result, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultModel;
	}

	//主播直播列表解析
	public static AnchorBean AnthorLiveListParser(
			String result) {
		AnchorBean resultModel = null;
		try {
			Type type = new TypeToken<AnchorBean>() {
			}.getType();
			Gson gson = new Gson();
			resultModel = gson.fromJson(result, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultModel;
	}

	// 获取新版本的解析
	public static VersionModel ResultModelParser(String result) {
		// ResultModelParser and ResultEntityParser run the same steps and differ only in the
		// target class, VersionModel here and VersionNewModel below; use the one whose fields
		// match the response being read.
		VersionModel resultModel = null;
		try {
			Type type = new TypeToken<VersionModel>() {
			}.getType();
			Gson gson = new Gson();
			resultModel = gson.fromJson(result, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultModel;
	}
	// 获取新版本的解析
	public static VersionNewModel ResultEntityParser(String result) {
		// A response laid out for the other version parser may still parse here without error,
		// giving a bean with default fields rather than null.
		VersionNewModel resultModel = null;
		try {
			Type type = new TypeToken<VersionNewModel>() {
			}.getType();
			Gson gson = new Gson();
			resultModel = gson.fromJson(result, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultModel;
	}

	//我的视频页解析,精彩回顾,最新视频,热搜榜,别人主页视频列表解析
	public static MyVideoListBean MyVideoListParser(String result) {
		// Only the local variable name differs from the other parsers; the null-on-failure result
		// is the same.
		MyVideoListBean myVideoListBean = null;
		try {
			Type type = new TypeToken<MyVideoListBean>() {
			}.getType();
			Gson gson = new Gson();
			myVideoListBean = gson.fromJson(result, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return myVideoListBean;
	}

	//视频详情页,视频留言列表Bean
	public static VideoLeavMsgBean VideoLeavMsgParser(String result) {
		VideoLeavMsgBean resultModel = null;
		try {
			Type type = new TypeToken<VideoLeavMsgBean>() {
			}.getType();
			Gson gson = new Gson();
			resultModel = gson.fromJson(result, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultModel;
	}

	//我的关注的列表Bean
	public static MyFollowBean MyFollowParser(String result) {
		MyFollowBean resultModel = null;
		try {
			Type type = new TypeToken<MyFollowBean>() {
			}.getType();
			Gson gson = new Gson();
			resultModel = gson.fromJson(result, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultModel;
	}

	//视频喜欢，评论，分享等次数的Bean
	public static VideoCountModel VideoLikeCountParser(String result) {
		VideoCountModel resultModel = null;
		try {
			Type type = new TypeToken<VideoCountModel>() {
			}.getType();
			Gson gson = new Gson();
			resultModel = gson.fromJson(result, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultModel;
	}
    //视频话题解析
    public static TopicItemBean TopicItemParser(String result) {
        TopicItemBean resultModel = null;
        try {
            Type type = new TypeToken<TopicItemBean>() {
            }.getType();
            Gson gson = new Gson();
            resultModel = gson.fromJson(result, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null here can mean the parse threw, or that the input was the JSON literal null, which
        // Gson also maps to null; the return value alone cannot tell these apart.
        return resultModel;
    }

}
