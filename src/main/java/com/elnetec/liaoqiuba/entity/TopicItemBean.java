/*
 * Holds a topic's header values and a list of its items, which starts empty rather than null.
 */
package com.elnetec.liaoqiuba.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic's header (views, follows, follow_state "1" = followed) and a page of its items.
 */
public class TopicItemBean {
    private int views;
    private String intro;
    private String name;
    private String img_small;
    /**
     * Kept as a string, so the followed check compares against the text "1".
     */
    private String follow_state;
    private int follows;
    private List<TopicItemModel> list = new ArrayList<TopicItemModel>();

    public int getViews() {
        return views;
    }

    public String getIntro() {
        return intro;
    }

    public String getName() {
        return name;
    }

    public String getImg_small() {
        return img_small;
    }

    public String getFollow_state() {
        return follow_state;
    }

    public int getFollows() {
        return follows;
    }

    /**
     * The only setter, so the follower count is the one header value that can change after
     * loading, e.g. from 10 to 11.
     */
    public void setFollows(int follows) {
        this.follows = follows;
    }

    public List<TopicItemModel> getList() {
        return list;
    }
}
