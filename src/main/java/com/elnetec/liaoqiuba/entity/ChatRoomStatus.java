/*
 * Holds four int figures for a chat room: a count, home and guest support, and a status, each set
 * and read through plain accessors. The support fields are int, while ChatRoom keeps its support
 * counts as long, so copying them into ChatRoom widens the values without loss.
 */
package com.elnetec.liaoqiuba.entity;

public class ChatRoomStatus {
    private int count;
    private int homeSupport;
    private int guestSupport;
    private int status;

    public void setCount(int count) {
        this.count = count;
    }

    public void setHomeSupport(int homeSupport) {
        this.homeSupport = homeSupport;
    }

    public void setGuestSupport(int guestSupport) {
        this.guestSupport = guestSupport;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public int getHomeSupport() {
        return homeSupport;
    }

    public int getGuestSupport() {
        return guestSupport;
    }

    public int getStatus() {
        return status;
    }
}
