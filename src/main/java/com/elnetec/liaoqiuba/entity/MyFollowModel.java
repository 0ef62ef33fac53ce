/*
 * Holds one followed entry read-only; being Serializable, it can be put into an Intent or a Bundle
 * as a whole.
 */
package com.elnetec.liaoqiuba.entity;

import java.io.Serializable;

/**
 * A followed anchor (type 0) or topic; islive 1 = live.
 */
public class MyFollowModel implements Serializable {
    /**
     * An int that reads 0 when unset, which under the rule above counts as an anchor.
     */
    private int type;
    /**
     * Also an int, so an unset value reads 0, meaning not live.
     */
    private int islive;
    /**
     * IDs are kept as strings, unlike type and islive.
     */
    private String anchorchatroomid;
    private String id;
    private String hj_liveid;
    private String anchorid;
    private String anchoravatar;
    private String anchorname;
    private String anchorintroduction;
    private String share;
    private String share_img;
    private String share_title;
    private String share_content;
    private String img_small;
    private String name;
    private String intro_short;

    public int getType() {
        return type;
    }

    public int getIslive() {
        return islive;
    }

    public String getAnchorchatroomid() {
        return anchorchatroomid;
    }

    public String getId() {
        return id;
    }

    public String getHj_liveid() {
        return hj_liveid;
    }

    public String getAnchorid() {
        return anchorid;
    }

    public String getAnchoravatar() {
        return anchoravatar;
    }

    public String getAnchorname() {
        return anchorname;
    }

    public String getAnchorintroduction() {
        return anchorintroduction;
    }

    public String getShare() {
        return share;
    }

    public String getShare_img() {
        return share_img;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getImg_small() {
        return img_small;
    }

    public String getName() {
        return name;
    }

    public String getIntro_short() {
        return intro_short;
    }
}
