/*
 * Carries a user profile, with counters, verification details and account state, on top of
 * BaseBean's fields, and moves it between components as a Parcelable. The derived getters prefer
 * data from verifiedinfo and fall back to plain fields such as nickname or signature; the name and
 * description getters return "" when neither is set. writeToParcel and the Parcel constructor list
 * fields in the same order and types, each starting with BaseBean's part, and CREATOR rebuilds
 * instances from a parcel. clone copies field by field into a new instance and shares the nested
 * bean objects.
 */
package com.bralefen.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class AuchorBean extends BaseBean {
    public String uid;
    public String userid;
    public String nickname;
    public String avatar;

    /** 大头像 */
    public String avatar_l;
    public String location;

    /** 是否被当前登录用户关注 */
    public boolean followed;

    public String signature;

    public String source;
    public String gender;
    public String astro;

    public int feeds;

    /** 发布过的直播数量 */
    public int lives;

    /** 作为观众的直播数量 */
    public int watches;
    /** 点赞数量 */
    public int praises;
    /** 正在关注数量 */
    public int followings;
    /** 被关注数量 */
    public int followers;


    public boolean blocked;

    public boolean isnew;
    public String sign;
    public boolean verified;
    /**
     * Source for the verified* getters, getVerifiedType and isOfficial; when it is null each of
     * them falls back to plain fields or defaults.
     */
    public VerifiedBean verifiedinfo;
    public String type;
    public String qrcode;
    public String token;

    public ProfilesBean profiles;
    public VerifiedResultBean verifiedresult;

    public boolean isYouke;
    public boolean haspass;

    /** 余额 */
    public long balance;
    /** 排名 */
    public long rank;

    public int level;
    public long exp;

    public boolean notice;


    /**
     * Gives 0 when verifiedinfo is null, otherwise its type.
     */
    public int getVerifiedType() {
        return verifiedinfo != null ? verifiedinfo.type : 0;
    }

    /**
     * Prefers uid and falls back to userid when uid is null or empty. For example, uid "" with
     * userid "42" gives "42"; the result is null when uid is empty and userid is null.
     */
    public String getUid() {
        return !TextUtils.isEmpty(uid) ? uid : userid;
    }

    public String getVerifiedName() {
        // The real name from verifiedinfo wins over nickname, and newlines are stripped from
        // either, so "Ann\nLee" becomes "AnnLee".
        if (verifiedinfo != null && !TextUtils.isEmpty(verifiedinfo.realname)) {
            return verifiedinfo.realname.replace("\n", "");
        } else if (!TextUtils.isEmpty(nickname)) {
            return nickname.replace("\n", "");
        }
        return "";
    }

    public boolean isOfficial() {
        return verifiedinfo != null ? verifiedinfo.official : false;
    }

    public String getVerifiedDes() {
        // Credentials from verifiedinfo win over the user's signature. Unlike getVerifiedName,
        // newlines are kept, and getFirstRowDes relies on them.
        if (verifiedinfo != null && !TextUtils.isEmpty(verifiedinfo.credentials)) {
            return verifiedinfo.credentials;
        } else if (!TextUtils.isEmpty(signature)) {
            return signature;
        }
        return "";
    }

    //第一行描述
    public String getFirstRowDes(){
        // split takes a regex whose pattern \n matches a newline, so "Host\nSinger" yields "Host".
        // An empty description splits into one empty string, so the result is "".
        String[] des = getVerifiedDes().split("\\n");
        if(des!=null&&des.length>0)
            return des[0];
        else
            return "";
    }

    //第二行描述，标签
    public String getVerifiedLabel() {
        // Only the first label is used; a null or empty list gives "".
        if (verifiedinfo != null && verifiedinfo.label != null && verifiedinfo.label.size() > 0) {
            return verifiedinfo.label.get(0);
        }
        return "";
    }
    //是否存在标签
    public boolean isExistLable() {
        // True only when the first label exists and is non-empty.
        if (verifiedinfo != null && verifiedinfo.label != null && verifiedinfo.label.size() > 0) {
            return !TextUtils.isEmpty(verifiedinfo.label.get(0));
        }
        return false;
    }

    public AuchorBean() {
    }

    @Override
    public String toString() {
        // Omits feeds and notice, so two beans that differ only in those fields print the same.
        return "AuchorBean{" +
                "uid='" + uid + '\'' +
                ", userid='" + userid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", avatar_l='" + avatar_l + '\'' +
                ", location='" + location + '\'' +
                ", followed=" + followed +
                ", signature='" + signature + '\'' +
                ", source='" + source + '\'' +
                ", gender='" + gender + '\'' +
                ", astro='" + astro + '\'' +
                ", lives=" + lives +
                ", watches=" + watches +
                ", praises=" + praises +
                ", followings=" + followings +
                ", followers=" + followers +
                ", blocked=" + blocked +
                ", isnew=" + isnew +
                ", sign='" + sign + '\'' +
                ", verified=" + verified +
                ", verifiedinfo=" + verifiedinfo +
                ", type='" + type + '\'' +
                ", qrcode='" + qrcode + '\'' +
                ", token='" + token + '\'' +
                ", profiles=" + profiles +
                ", verifiedresult=" + verifiedresult +
                ", isYouke=" + isYouke +
                ", haspass=" + haspass +
                ", balance=" + balance +
                ", rank=" + rank +
                ", level=" + level +
                ", exp=" + exp +
                '}';
    }

    @Override
    public AuchorBean clone() {
        // Shallow copy into a fresh instance without super.clone(). verifiedinfo, profiles and
        // verifiedresult are shared with the original, and BaseBean's fields such as errno and md5
        // are not copied. A new field must be added here by hand.
        AuchorBean bean = new AuchorBean();

        bean.uid = uid;
        bean.userid = userid;

        bean.nickname = nickname;
        bean.avatar = avatar;
        bean.avatar_l = avatar_l;

        bean.location = location;
        bean.followed = followed;
        bean.signature = signature;

        bean.source = source;
        bean.gender = gender;
        bean.astro = astro;

        bean.feeds = feeds;
        bean.lives = lives;
        bean.watches = watches;
        bean.praises = praises;
        bean.followings = followings;
        bean.followers = followers;
        bean.blocked = blocked;
        bean.isnew = isnew;
        bean.sign = sign;
        bean.verified = verified;
        bean.verifiedinfo = verifiedinfo;
        bean.type = type;
        bean.qrcode = qrcode;
        bean.token = token;
        bean.profiles = profiles;
        bean.verifiedresult = verifiedresult;
        bean.isYouke = isYouke;
        bean.haspass = haspass;
        bean.balance = balance;
        bean.rank = rank;
        bean.level = level;
        bean.exp = exp;
        bean.notice = notice;

        return bean;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // BaseBean's fields go first, then this class's in a fixed sequence. A parcel has no field
        // names, so the Parcel constructor must read the same sequence. Booleans travel as one
        // byte, 1 or 0.
        super.writeToParcel(dest, flags);
        dest.writeString(this.uid);
        dest.writeString(this.userid);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.avatar_l);
        dest.writeString(this.location);
        dest.writeByte(followed ? (byte) 1 : (byte) 0);
        dest.writeString(this.signature);
        dest.writeString(this.source);
        dest.writeString(this.gender);
        dest.writeString(this.astro);
        dest.writeInt(this.feeds);
        dest.writeInt(this.lives);
        dest.writeInt(this.watches);
        dest.writeInt(this.praises);
        dest.writeInt(this.followings);
        dest.writeInt(this.followers);
        dest.writeByte(blocked ? (byte) 1 : (byte) 0);
        dest.writeByte(isnew ? (byte) 1 : (byte) 0);
        dest.writeString(this.sign);
        dest.writeByte(verified ? (byte) 1 : (byte) 0);
        // Nested beans are written as Parcelables, so a null one is allowed and comes back as
        // null.
        dest.writeParcelable(this.verifiedinfo, flags);
        dest.writeString(this.type);
        dest.writeString(this.qrcode);
        dest.writeString(this.token);
        dest.writeParcelable(this.profiles, flags);
        dest.writeParcelable(this.verifiedresult, flags);
        dest.writeByte(isYouke ? (byte) 1 : (byte) 0);
        dest.writeByte(haspass ? (byte) 1 : (byte) 0);
        dest.writeLong(this.balance);
        dest.writeLong(this.rank);
        dest.writeInt(this.level);
        dest.writeLong(this.exp);
        dest.writeByte(this.notice ? (byte) 1 : (byte) 0);
    }

    protected AuchorBean(Parcel in) {
        // Reads in exactly the order writeToParcel wrote. Swapping two reads, for example lives
        // and watches, silently exchanges their values instead of failing.
        super(in);
        this.uid = in.readString();
        this.userid = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.avatar_l = in.readString();
        this.location = in.readString();
        this.followed = in.readByte() != 0;
        this.signature = in.readString();
        this.source = in.readString();
        this.gender = in.readString();
        this.astro = in.readString();
        this.feeds = in.readInt();
        this.lives = in.readInt();
        this.watches = in.readInt();
        this.praises = in.readInt();
        this.followings = in.readInt();
        this.followers = in.readInt();
        this.blocked = in.readByte() != 0;
        this.isnew = in.readByte() != 0;
        this.sign = in.readString();
        this.verified = in.readByte() != 0;
        // Each nested bean is read with its own class's loader so that its Parcelable class can be
        // resolved.
        this.verifiedinfo = in.readParcelable(VerifiedBean.class.getClassLoader());
        this.type = in.readString();
        this.qrcode = in.readString();
        this.token = in.readString();
        this.profiles = in.readParcelable(ProfilesBean.class.getClassLoader());
        this.verifiedresult = in.readParcelable(VerifiedResultBean.class.getClassLoader());
        this.isYouke = in.readByte() != 0;
        this.haspass = in.readByte() != 0;
        this.balance = in.readLong();
        this.rank = in.readLong();
        this.level = in.readInt();
        this.exp = in.readLong();
        this.notice = in.readByte() != 0;
    }

    /**
     * Parcelable requires this public static CREATOR; readParcelable and typed-list reads of
     * AuchorBean go through it.
     */
    public static final Parcelable.Creator<AuchorBean> CREATOR = new Parcelable.Creator<AuchorBean>() {
        @Override
        public AuchorBean createFromParcel(Parcel source) {
            return new AuchorBean(source);
        }

        @Override
        public AuchorBean[] newArray(int size) {
            return new AuchorBean[size];
        }
    };
}
