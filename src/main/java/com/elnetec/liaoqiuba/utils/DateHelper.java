/*
 * Compares second-based timestamps against a five-minute gap and formats them as month, day and
 * time text.
 */
package com.elnetec.liaoqiuba.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateHelper {
	
	public static boolean LongInterval(long currentTime, long lastTime){
		// True only when lastTime is more than 300 seconds after currentTime: lastTime 1000 and
		// currentTime 600 give 400, so true; swapped, the difference is negative, so false.
		if(lastTime - currentTime > DIS_INTERVAL){
			return true;
		}else{
			return false;
		}
	}
	
	public static final long DIS_INTERVAL=5*60;  //设置相差时间为5分钟
	
	public static String GetStringFormat(long time){
		SimpleDateFormat format = new SimpleDateFormat("MM月dd HH:mm");// 要转换的时间格式
		// The input is in seconds, so it is scaled to milliseconds for Date.
		Date dt = new Date(time * 1000);
		return format.format(dt);
	}
	
}
