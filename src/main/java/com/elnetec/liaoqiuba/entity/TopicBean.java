/*
 * Holds one page of topics in a list that starts empty rather than null.
 */
package com.elnetec.liaoqiuba.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of topics.
 */
public class TopicBean {
    private List<TopicModel> list = new ArrayList<TopicModel>();

    public List<TopicModel> getList() {
        return list;
    }
}
