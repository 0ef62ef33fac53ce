/*
 * Holds app-wide constants: chat SDK identifiers, messaging error codes and length limit, cache
 * locations, and integer codes for follow state, chat display, user role, online state, match
 * events and which team a user supports. Codes from different groups reuse the same numbers (for
 * example 1 means follow, shown after a guess, official, online, goal and home support), so a
 * value only makes sense together with its group. CACHE_PATH is built once, when the class loads,
 * from the external storage root. The canvas and playPosition are mutable static state shared by
 * every caller.
 */
package com.elnetec.liaoqiuba.utils;

import android.graphics.Canvas;
import android.os.Environment;

import java.io.File;

public class Constants {
	
	public static final String TENCENT_ID_PREFIX = "liaoqiuba";
	public static final String SDK_APPID = "YOUR_SDK_APPID";// 即时通信应用的 appid

	public static final int TEXT_MSG_FAILED_FOR_TOO_LOGNG = 85; // 消息长度过长
	public static final int SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN = 6011; // 发送消息失败，对方没有登录

	public static final String ACCOUNT_TYPE = "654";
	public final static int MAX_TEXT_MSG_LENGTH = 1024; // 消息最大长度

	public static final String EMPTY_STR = "";
	public static final boolean IS_DEBUG = false;
    /**
     * Stays null until setCanvas is called; setCanvas replaces the single instance that every
     * getCanvas caller sees.
     */
    private static Canvas canvas = null;
    /**
     * 图片缓存的文件名
     */
    public static final String IAMGE_CACHE_SDCARD_PATH = "lottery" + "/cache";
    /**
     * 默认参数配置文件
     */
    public static final String DEFAULT_SETTING = "lottery";
    /**
     * 是否是调试状态
     */
    public static boolean isDebug(){
        // Returns the literal false and does not read IS_DEBUG, so changing that field leaves this
        // result unchanged.
        return false;
    }

    /**
     * 图片缓存的路径
     */
    public static final String CACHE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + IAMGE_CACHE_SDCARD_PATH;

    /**
     * Holds the standard downloads directory type name from Environment, not an absolute path;
     * resolve it against a storage root before using it as a location.
     */
    public static final String DOWNLOAD_CACHE_PATH = Environment.DIRECTORY_DOWNLOADS;
    // 播放位置
    public static int playPosition = -1;

	public static Canvas getCanvas() {
		return canvas;
	}

	public static void setCanvas(Canvas canvas) {
		Constants.canvas = canvas;
	}

    //以下为视频共用接口标识
    /**
     * 关注
     */
    public static final int TYPE_ATTENTION = 1;
    /**
     * 取消关注
     */
    public static final int TYPE_CANCEL_ATTENTION = 0;
    /**
     * 直播间竞猜后显示
     */
    public static final int TYPE_CHAT_COMPETITION = 1;
    /**
     * 直播间居中显示
     */
    public static final int TYPE_CHAT_TOPIC = 2;
    /**
     * 主播
     */
    public static final int TYPE_ANCHOR = 2;
    /**
     * 自定义类型
     */
    public static final int TYPE_CUSTOM = 0;
    /**
     * 官方类型
     */
    public static final int TYPE_OFFICIAL = 1;
    /**
     * "0"(离线),"1"(在线)
     */
    public static final int TYPE_OFFLINE = 0;
    /**
     * "0"(离线),"1"(在线)
     */
    public static final int TYPE_ONLINE = 1;
	/**
	 * 进球
	 */
	public static final int TYPE_EVENT_GOAL = 1;
	/**
	 * 红牌
	 */
	public static final int TYPE_EVENT_RED = 2;
	/**
	 * 黄牌
	 */
	public static final int TYPE_EVENT_YELLOW = 3;
	/**
	 * 点球
	 */
	public static final int TYPE_EVENT_DIANPIU = 7;
	/**
	 * 乌龙
	 */
	public static final int TYPE_EVENT_MISTAKE = 8;
	/**
	 * 两黄变红
	 */
	public static final int TYPE_EVENT_TWO_TRUN_RED = 9;

	/**
	 * 主队支持
	 */
	public static final int TYPE_SUPPORT_HOME = 1;

	/**
	 * 客队支持
	 */
	public static final int TYPE_SUPPORT_VISITING = 0;
}
