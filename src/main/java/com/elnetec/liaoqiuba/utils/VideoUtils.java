/*
 * Grabs a single frame from a video with MediaMetadataRetriever and returns it as a Bitmap.
 * getVideoImage sends paths that start with "http" to the network helper and all other paths to
 * the local helper. The two helpers fail differently: the network one catches runtime errors and
 * returns null, while the local one lets setDataSource exceptions reach the caller. Both release
 * the retriever in a finally block.
 */
package com.elnetec.liaoqiuba.utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;

import java.util.HashMap;

public class VideoUtils {
    /**
     * 获取视频的缩略图，网络地址与本地路径分别处理
     */
    public static Bitmap getVideoImage(String filePath,int width,int height) {
        Bitmap bitmap = null;
	    // The prefix check is case-sensitive and also matches https; a null filePath throws
	    // NullPointerException here.
	    if(filePath.startsWith("http")){
	        bitmap=createVideoNetThumbnail(filePath,width,height);
	    }else{
	        bitmap=createVideoLocalThumbnail(filePath,width,height);
	    }
        return bitmap;
    }
    
    /**
     * 获取本地视频的缩略图
     */
	private static Bitmap createVideoLocalThumbnail(String filePath, int width,int height) {
        // The retriever is released even when a bad path propagates the exception to the caller.
        MediaMetadataRetriever retriever=new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // The no-argument getFrameAtTime lets the platform choose a representative frame and
            // returns null if none can be extracted.
            return retriever.getFrameAtTime();
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | java.io.IOException ex) {

            }
        }
    }
    
    /**
     * 获取网络视频的缩略图
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private static Bitmap createVideoNetThumbnail(String filePath, int width,int height) {
        Bitmap bitmap=null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int kind = MediaStore.Video.Thumbnails.MINI_KIND;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {                 
                // The two-argument setDataSource, available from API 14, is the form for network
                // URLs; the empty map adds no request headers.
                retriever.setDataSource(filePath, new HashMap<String, String>()); 
            } else {
                retriever.setDataSource(filePath);
            }
            bitmap = retriever.getFrameAtTime();
        } catch(IllegalArgumentException ex) {
            //从一个容器获取视频帧错误
        } catch (RuntimeException ex) {
            //从一个文件获取视频帧错误
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | java.io.IOException ex) {

            }
        }
        if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null) { 
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,  
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } 
        return bitmap; 
    }
}
