/*
 * Carries a quoted item as an id, a deleted flag, text and a nested AuchorBean. It is Parcelable
 * so ReplyBean can write it inside its own parcel. The write order and the read order must match
 * field for field.
 */
package com.bralefen.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QuoteBean implements Parcelable {

    public String qid;
    public boolean deleted;
    public String content;
    public AuchorBean user;

    public QuoteBean() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.qid);
        // The flag is stored as one byte, 1 or 0, and the constructor reads any nonzero byte back
        // as true.
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        dest.writeString(this.content);
        dest.writeParcelable(this.user, 0);
    }

    protected QuoteBean(Parcel in) {
        this.qid = in.readString();
        this.deleted = in.readByte() != 0;
        this.content = in.readString();
        // AuchorBean's class loader is passed so the nested object can be rebuilt. A null user
        // written by writeParcelable is read back as null.
        this.user = in.readParcelable(AuchorBean.class.getClassLoader());
    }

    public static final Creator<QuoteBean> CREATOR = new Creator<QuoteBean>() {
        @Override
        public QuoteBean createFromParcel(Parcel source) {
            return new QuoteBean(source);
        }

        @Override
        public QuoteBean[] newArray(int size) {
            return new QuoteBean[size];
        }
    };
}
