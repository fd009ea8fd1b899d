package com.selveno.bdbase.entity;

import android.os.Parcel;
import android.os.Parcelable;


/**
 * A WeChat user profile plus code, smsToken and phone, which callers set. It is passed between
 * screens as a Parcelable.
 */
public class WXUser implements Parcelable {
    public String openid;
    public String unionid;
    public String nickname;
    public String headimgurl;
    public int sex;
    public String code;
    public String smsToken;
    public String phone;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getSex() {
        return sex;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSmsToken(String smsToken) {
        this.smsToken = smsToken;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public WXUser() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must be added
     * at the same place in both.
     */
    protected WXUser(Parcel in) {
        openid = in.readString();
        unionid = in.readString();
        nickname = in.readString();
        headimgurl = in.readString();
        sex = in.readInt();
        code = in.readString();
        smsToken = in.readString();
        phone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(openid);
        dest.writeString(unionid);
        dest.writeString(nickname);
        dest.writeString(headimgurl);
        dest.writeInt(sex);
        dest.writeString(code);
        dest.writeString(smsToken);
        dest.writeString(phone);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<WXUser> CREATOR = new Creator<WXUser>() {
        @Override
        public WXUser createFromParcel(Parcel in) {
            return new WXUser(in);
        }

        @Override
        public WXUser[] newArray(int size) {
            return new WXUser[size];
        }
    };
}
