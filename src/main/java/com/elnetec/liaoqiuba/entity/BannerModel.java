/*
 * Holds one banner's values read-only: every field has a getter and none has a setter.
 */
package com.elnetec.liaoqiuba.entity;

/**
 * One banner: type "1" link, "2" live or replay, "3" anchor, "4" video; androidout "1" opens outside the app.
 */
public class BannerModel {
    private String imgurl;
    private String type;
    /**
     * type and androidout are strings, so checks compare text such as "1", not numbers.
     */
    private String androidout;
    private String link;
    private String islive;
    private String hj_liveid;
    private String hj_sn;
    private String defvideourl;
    private String anchorid;
    private String cid;
    /**
     * Unlike the string fields, which stay null when unset, videoid is an int and reads 0.
     */
    private int videoid;

    public String getImgurl() {
        return imgurl;
    }

    public String getType() {
        return type;
    }

    public String getAndroidout() {
        return androidout;
    }

    public String getLink() {
        return link;
    }

    public String getIslive() {
        return islive;
    }

    public String getHj_liveid() {
        return hj_liveid;
    }

    public String getHj_sn() {
        return hj_sn;
    }

    public String getDefvideourl() {
        return defvideourl;
    }

    public String getAnchorid() {
        return anchorid;
    }

    public String getCid() {
        return cid;
    }

    public int getVideoid() {
        return videoid;
    }
}
