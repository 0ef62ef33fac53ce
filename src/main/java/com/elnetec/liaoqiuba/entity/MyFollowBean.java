/*
 * Wraps a list of MyFollowModel entries. The list starts as an empty ArrayList and setList stores
 * the given reference as-is.
 */
package com.elnetec.liaoqiuba.entity;

import java.util.ArrayList;
import java.util.List;

public class MyFollowBean {
    private List<MyFollowModel> list = new ArrayList<>();

    public List<MyFollowModel> getList() {
        return list;
    }

    public void setList(List<MyFollowModel> list) {
        this.list = list;
    }
}
