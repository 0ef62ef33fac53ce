/*
 * Describes one entry in the followed feed: an author, an optional repostor, the FeedInfo and its
 * replies, tagged with a numeric type. typeNameOf maps that type to a label, and getRedundancy
 * finds entries whose feed repeats an earlier relateid. Parcelling writes BaseBean's fields first
 * and then this class's, in the order the Parcel constructor reads them.
 */
package com.bralefen.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FocusInfo extends BaseBean {

    public static final int TYPE_LIVE = 1;
    public static final int TYPE_REPLAY = 2;
    public static final int TYPE_IMAGE = 3;
    public static final int TYPE_VIDEO = 4;

    public int type;
    public String creatime;
    public boolean reposted;
    public AuchorBean author;
    public RepostorInfo repostor;
    public FeedInfo feed;
    public List<ReplyBean> replies;

    /**
     * Not parcelled, so it is 0 on any instance rebuilt from a parcel.
     */
    public int positionInList;

    public FocusInfo() {
    }

    /**
     * Maps the TYPE_ constants to labels; any other value, for example 0 or 5, gives "none".
     */
    public static String typeNameOf(int type) {
        switch (type) {
            case TYPE_LIVE:
                return "live";
            case TYPE_REPLAY:
                return "replay";
            case TYPE_IMAGE:
                return "image";
            case TYPE_VIDEO:
                return "video";
            default:
                return "none";
        }
    }

    /**
     * 抓取所有关注列表所有的直播，剔除重复的直播，相同的relateid
     */
    public static final List<FocusInfo> getRedundancy(List<FocusInfo> originList) {
        // A null list gives null, not an empty list.
        if (originList == null)
            return null;
        try {
            // The map serves as a set of relateid values already seen, and every key shares one
            // placeholder value. The first item with a given relateid stays out of the result and
            // each later one is added, so relateids r1, r2, r1, r1 return the last two items.
            // HashMap accepts a null key, so items whose relateid is null are matched to each
            // other too.
            Object placeholder = new Object();
            List<FocusInfo> redundancy = new ArrayList<>();
            HashMap<String, Object> map = new HashMap<>();
            for (FocusInfo item : originList) {
                if (map.containsKey(item.feed.relateid)) {
                    redundancy.add(item);
                } else {
                    //没关系，放个placeholder不占地方
                    map.put(item.feed.relateid, placeholder);
                }
            }
            return redundancy;
        } catch (Exception e) {

        }
        // Reached when the scan throws, for example on a null item or a null feed; the partial
        // result is dropped and an empty list is returned.
        return new ArrayList<>();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.type);
        dest.writeString(this.creatime);
        dest.writeByte(reposted ? (byte) 1 : (byte) 0);
        // A null author, repostor or feed is written as null and comes back as null.
        dest.writeParcelable(this.author, 0);
        dest.writeParcelable(this.repostor, 0);
        dest.writeParcelable(this.feed, 0);
        // replies goes last; a null list is written as -1 and read back as null by
        // createTypedArrayList.
        dest.writeTypedList(replies);
    }

    protected FocusInfo(Parcel in) {
        super(in);
        this.type = in.readInt();
        this.creatime = in.readString();
        this.reposted = in.readByte() != 0;
        this.author = in.readParcelable(AuchorBean.class.getClassLoader());
        this.repostor = in.readParcelable(RepostorInfo.class.getClassLoader());
        this.feed = in.readParcelable(FeedInfo.class.getClassLoader());
        this.replies = in.createTypedArrayList(ReplyBean.CREATOR);
    }

    public static final Parcelable.Creator<FocusInfo> CREATOR = new Parcelable.Creator<FocusInfo>() {
        @Override
        public FocusInfo createFromParcel(Parcel source) {
            return new FocusInfo(source);
        }

        @Override
        public FocusInfo[] newArray(int size) {
            return new FocusInfo[size];
        }
    };

    @Override
    public String toString() {
        return "FocusInfo{" +
                "type=" + type +
                ", creatime='" + creatime + '\'' +
                ", reposted=" + reposted +
                ", author=" + author +
                ", repostor=" + repostor +
                ", feed=" + feed +
                ", replies=" + replies +
                '}';
    }
}
