/*
 * Mutable holder for a share's title, text, image link, thumbnail link and donwlLoadUrl; every
 * field stays null until its setter runs.
 */
package com.elnetec.liaoqiuba.entity;

/**
 * Share data filled by hand from a reply or from Intent extras.
 */
public class ShareEntity {
    private String title;
    private String content;
    private String imgurl;
    /**
     * The field, getter and setter all use the spelling donwlLoadUrl, so callers must too.
     */
    private String donwlLoadUrl;
    private String imgurlThumb;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getDonwlLoadUrl() {
        return donwlLoadUrl;
    }

    public void setDonwlLoadUrl(String donwlLoadUrl) {
        this.donwlLoadUrl = donwlLoadUrl;
    }

    public void setImgurlThumb(String imgurlThumb) {
        this.imgurlThumb = imgurlThumb;
    }
}
