/*
 * Pairs a list of RoomAvatorBean entries with an optional HintModel.
 */
package com.elnetec.liaoqiuba.entity;

import com.elnetec.liaoqiuba.model.HintModel;

import java.util.ArrayList;
import java.util.List;

public class AvatarListBean {
    /**
     * The list starts as an empty ArrayList, so getList never returns null unless setList(null) is
     * called. setList keeps the reference it is given and does not copy it.
     */
    private List<RoomAvatorBean> list = new ArrayList<>();
    private HintModel hint;

    public List<RoomAvatorBean> getList() {
        return list;
    }

    public void setList(List<RoomAvatorBean> list) {
        this.list = list;
    }

    public HintModel getHint() {
        return hint;
    }

    public void setHint(HintModel hint) {
        this.hint = hint;
    }
}
