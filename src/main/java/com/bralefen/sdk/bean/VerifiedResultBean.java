/*
 * Adds an int status and a URL to the common base fields and keeps them across a Parcel. After the
 * superclass's data, status is written before url, and the Parcel constructor reads them back in
 * that same order. A new instance has status 0 and url null until they are set.
 */
package com.bralefen.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VerifiedResultBean extends BaseBean {

    public int status;
    public String url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.status);
        dest.writeString(this.url);
    }

    public VerifiedResultBean() {}

    protected VerifiedResultBean(Parcel in) {
        super(in);
        this.status = in.readInt();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<VerifiedResultBean> CREATOR = new Parcelable.Creator<VerifiedResultBean>() {
        @Override
        public VerifiedResultBean createFromParcel(Parcel source) {
            return new VerifiedResultBean(source);
        }

        @Override
        public VerifiedResultBean[] newArray(int size) {
            return new VerifiedResultBean[size];
        }
    };
}
