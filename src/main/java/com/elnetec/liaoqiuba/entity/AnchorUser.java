/*
 * Stores an anchor's profile as snake_case fields, each with a getter and setter named after the
 * field, such as getAnchor_name. The class does no checking or conversion. It is Serializable, so
 * any field added later must have a serializable type.
 */
package com.elnetec.liaoqiuba.entity;

import java.io.Serializable;

public class AnchorUser implements Serializable {
    private String anchor_name;
    /**
     * status and anchor_status are two independent fields of different types: status is a String
     * and anchor_status is an int. Setting one never changes the other, so a caller must read the
     * one its source actually fills.
     */
    private String status;
    /**
     * sex and anchor_sex are likewise separate fields. Nothing copies a value between them, so
     * either can be null while the other is set.
     */
    private String sex;
    private String anchor_location;
    private String anchor_sex;
    private String anchor_avatar;
    private String anchor_introduction;
    /**
     * The be_followed_num and be_praised_num counts are int and default to 0 when never set.
     */
    private int be_followed_num;
    private int be_praised_num;
    private int anchor_status;

    public String getAnchor_name() {
        return anchor_name;
    }

    public void setAnchor_name(String anchor_name) {
        this.anchor_name = anchor_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAnchor_location() {
        return anchor_location;
    }

    public void setAnchor_location(String anchor_location) {
        this.anchor_location = anchor_location;
    }

    public String getAnchor_sex() {
        return anchor_sex;
    }

    public void setAnchor_sex(String anchor_sex) {
        this.anchor_sex = anchor_sex;
    }

    public String getAnchor_avatar() {
        return anchor_avatar;
    }

    public void setAnchor_avatar(String anchor_avatar) {
        this.anchor_avatar = anchor_avatar;
    }

    public String getAnchor_introduction() {
        return anchor_introduction;
    }

    public void setAnchor_introduction(String anchor_introduction) {
        this.anchor_introduction = anchor_introduction;
    }

    public int getBe_followed_num() {
        return be_followed_num;
    }

    public void setBe_followed_num(int be_followed_num) {
        this.be_followed_num = be_followed_num;
    }

    public int getBe_praised_num() {
        return be_praised_num;
    }

    public void setBe_praised_num(int be_praised_num) {
        this.be_praised_num = be_praised_num;
    }

    public int getAnchor_status() {
        return anchor_status;
    }

    public void setAnchor_status(int anchor_status) {
        this.anchor_status = anchor_status;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
