/*
 * Holds one topic item's link, title, image, source and release time, all read-only.
 */
package com.elnetec.liaoqiuba.entity;

/**
 * One item of a topic; releasedatetime is "yyyy-MM-dd HH:mm:ss".
 */
public class TopicItemModel {
    private String url;
    private String title;
    private String img;
    private String from;
    private String from_img;
    /**
     * Kept as text; turning it into a date needs a parser with the same pattern, e.g.
     * SimpleDateFormat with "yyyy-MM-dd HH:mm:ss".
     */
    private String releasedatetime;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getFrom() {
        return from;
    }

    public String getFrom_img() {
        return from_img;
    }

    public String getReleasedatetime() {
        return releasedatetime;
    }
}
