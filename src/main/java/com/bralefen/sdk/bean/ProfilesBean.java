/*
 * Holds a user's option flags and a timezone, mapped from JSON keys by Gson annotations and passed
 * between Android components in a Parcel. Each option is kept as the raw string from the server,
 * and the boolean getters turn it into a flag. Most getters treat a missing value as on.
 * writeToParcel and the Parcel constructor must list the same fields in the same order, after the
 * superclass's own data.
 */
package com.bralefen.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfilesBean extends BaseBean{

    @com.google.gson.annotations.SerializedName("option_dnd")
    public String optionDnd;
    @com.google.gson.annotations.SerializedName("option_follow")
    public String optionFollow;
    @com.google.gson.annotations.SerializedName("option_notice")
    public String optionNotice;
    @com.google.gson.annotations.SerializedName("option_reply")
    public String optionReply;
    /**
     * The Java name differs from the JSON key "option_message". Gson maps through the annotation,
     * so renaming the field does not change which key fills it.
     */
    @com.google.gson.annotations.SerializedName("option_message")
    public String optionOfficial;
    @com.google.gson.annotations.SerializedName("option_sixin")
    public String optionSiXin;
    @com.google.gson.annotations.SerializedName("option_followed_sixin")
    public String optionFollowedSiXin;
    public String timezone;

    /**
     * Null gives true, and otherwise only "Y" in any case gives true, so "N", "" or "1" give
     * false. getOptionFollow, getOptionReply, getOptionOfficial and getOptionSiXin follow the same
     * rule.
     */
    public boolean getOptionDnd(){
        return optionDnd == null || optionDnd.equalsIgnoreCase("Y");
    }

    public boolean getOptionFollow(){
        return optionFollow == null || optionFollow.equalsIgnoreCase("Y");
    }

    /**
     * Unlike most getters, null gives false here, and any value other than "N" in any case gives
     * true, for example "y" or "1".
     */
    public boolean getOptionNotice(){
        return optionNotice != null && !optionNotice.equalsIgnoreCase("N");
    }

    public boolean getOptionReply(){
        return optionReply == null || optionReply.equalsIgnoreCase("Y");
    }

    public boolean getOptionOfficial(){
        return optionOfficial == null || optionOfficial.equalsIgnoreCase("Y");
    }

    public boolean getOptionSiXin(){
        return optionSiXin == null || optionSiXin.equalsIgnoreCase("Y");
    }

    /**
     * Null gives false here too, and only "Y" in any case gives true.
     */
    public boolean getOptionFollowedSiXin(){
        return optionFollowedSiXin != null && optionFollowedSiXin.equalsIgnoreCase("Y");
    }

    public ProfilesBean(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data is written first, matching the Parcel constructor, which calls super(in)
        // before reading its own fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.optionDnd);
        dest.writeString(this.optionFollow);
        dest.writeString(this.optionNotice);
        dest.writeString(this.optionReply);
        dest.writeString(this.optionOfficial);
        dest.writeString(this.optionSiXin);
        dest.writeString(this.optionFollowedSiXin);
        dest.writeString(this.timezone);
    }

    public static final Parcelable.Creator<ProfilesBean> CREATOR = new Parcelable.Creator<ProfilesBean>() {
        @Override
        public ProfilesBean createFromParcel(Parcel source) {
            return new ProfilesBean(source);
        }

        @Override
        public ProfilesBean[] newArray(int size) {
            return new ProfilesBean[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A Parcel holds no field
     * names, so changing one order without the other shifts every value that follows.
     */
    protected ProfilesBean(Parcel in) {
        super(in);
        this.optionDnd = in.readString();
        this.optionFollow = in.readString();
        this.optionNotice = in.readString();
        this.optionReply = in.readString();
        this.optionOfficial = in.readString();
        this.optionSiXin = in.readString();
        this.optionFollowedSiXin = in.readString();
        this.timezone = in.readString();
    }
}
