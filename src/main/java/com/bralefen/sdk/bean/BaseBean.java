/*
 * Holds the fields that every bean here shares (errno, errmsg, consume, md5, time, data) and
 * parcels them, so subclasses write their own fields after these.
 */
package com.bralefen.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseBean implements Parcelable {
    public int errno;
    public String errmsg;


    /**
     * 请求消耗百分比
     */
    public int consume;

    /**
     * data部分的MD5值
     */
    public String md5;
    public long time;
    public String data;

    public BaseBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Subclasses call this first, and their Parcel constructors call super(in) first, so this
        // order fixes the start of every subclass parcel.
        dest.writeInt(this.errno);
        dest.writeString(this.errmsg);
        dest.writeInt(this.consume);
        dest.writeString(this.md5);
        dest.writeLong(this.time);
        dest.writeString(this.data);
    }

    protected BaseBean(Parcel in) {
        this.errno = in.readInt();
        this.errmsg = in.readString();
        this.consume = in.readInt();
        this.md5 = in.readString();
        this.time = in.readLong();
        this.data = in.readString();
    }
}
