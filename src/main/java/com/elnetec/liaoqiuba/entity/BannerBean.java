package com.elnetec.liaoqiuba.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner list of the live page.
 */
public class BannerBean {
    /**
     * Starts empty, not null.
     */
    private List<BannerModel> list = new ArrayList<BannerModel>();

    public List<BannerModel> getList() {
        return list;
    }
}
