/*
 * Wraps one page of FocusInfo items, plus offset and total strings, on top of BaseBean, and
 * parcels them after BaseBean's fields.
 */
package com.bralefen.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FocusData extends BaseBean {
    public List<FocusInfo> feeds;


    //最后1条feedInfo在服务器端的位置（服务器端明确是字符串类型）
    public String offset;
    public String total;

    public FocusData() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList writes -1 for a null list and createTypedArrayList then returns null, so
        // a null feeds list survives the round trip.
        dest.writeTypedList(feeds);
        dest.writeString(offset);
        dest.writeString(total);
    }

    protected FocusData(Parcel in) {
        super(in);
        feeds = in.createTypedArrayList(FocusInfo.CREATOR);
        offset = in.readString();
        total = in.readString();
    }

    public static final Parcelable.Creator<FocusData> CREATOR = new Parcelable.Creator<FocusData>() {
        @Override
        public FocusData createFromParcel(Parcel source) {
            return new FocusData(source);
        }

        @Override
        public FocusData[] newArray(int size) {
            return new FocusData[size];
        }
    };
}
