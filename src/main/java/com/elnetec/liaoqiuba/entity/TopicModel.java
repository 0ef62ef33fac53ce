/*
 * Holds one topic and is Serializable, so it can travel in an Intent or a Bundle. id and img are
 * read-only, while the four share fields have setters so they can be filled or replaced after
 * loading.
 */
package com.elnetec.liaoqiuba.entity;

import java.io.Serializable;

/**
 * One topic of the topic list.
 */
public class TopicModel implements Serializable {
    private String id;
    private String img;
    private String share;
    private String share_content;
    private String share_img;
    private String share_title;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getShare() {
        return share;
    }

    /**
     * Each share setter changes only its own field; the other fields keep their values.
     */
    public void setShare(String share) {
        this.share = share;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }
}
