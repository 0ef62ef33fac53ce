/*
 * Holds one news item: title, content, image URLs, link, id and two timestamps, all plain
 * accessor-backed fields. The id is an int and defaults to 0 when unset. Both times are Strings
 * kept exactly as given, so sorting or comparing them needs parsing first.
 */
package com.elnetec.liaoqiuba.entity;

public class MyNews {
    private String title;//资讯标题
    private String content;//内容
    /**
     * imageurl and iurl are separate fields with separate accessors, and nothing copies one into
     * the other.
     */
    private String imageurl;//标题图片
    private String iurl;//图片集URL
    private String ourl;//资讯连接地址
    private String releasetime;//资讯发布信息
    private int id;//资讯id
    private String createtime; //创建时间

    public int getId() {
        return id;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getIurl() {
        return iurl;
    }

    public String getOurl() {
        return ourl;
    }

    public String getContent() {
        return content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setIurl(String iurl) {
        this.iurl = iurl;
    }

    public void setOurl(String ourl) {
        this.ourl = ourl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReleasetime() {
        return releasetime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setReleasetime(String releasetime) {
        this.releasetime = releasetime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
