/*
 * Holds the title, text, image and link for sharing a room or an anchor, all read-only except the
 * link.
 */
package com.elnetec.liaoqiuba.entity;

/**
 * Share data of a chat room or an anchor.
 */
public class ChatroomShareModel {
    private String title;
    private String content;
    private String imgurl;
    private String share_url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getShare_url() {
        return share_url;
    }

    /**
     * The only setter, so the share link can be replaced before use.
     */
    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
