/*
 * Carries one HD live room record between screens through Parcelable. writeToParcel and the parcel
 * constructor must list all fifteen fields in the same order with matching Parcel calls. The order
 * is six strings, an int, the nullable direction, a string, the long createTime, an int, three
 * strings and a final int. Only id, name and allowMsg have setters; the other fields can only be
 * read here.
 */
package com.selveno.bdlive.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An HD live activity (room): direction 0 is portrait, status 1 live, 3 replay.
 */
public class HDLive implements Parcelable {
    private String id;
    private String name;
    private String photo;
    private String firstPhoto;
    private String pulljson;
    private String backUrl;
    private int status;
    /**
     * Boxed so that it can hold null. Callers that compare it to an int must check for null before
     * unboxing.
     */
    private Integer direction;
    private String startTime;
    /**
     * Written with writeLong. Changing its type without changing both Parcel methods would shift
     * every later field in the parcel.
     */
    private long createTime;
    private int clicks;
    private String domainName;
    private String mdescribe;
    private String userName;
    private int allowMsg;

    public HDLive() {
    }

    protected HDLive(Parcel in) {
        id = in.readString();
        name = in.readString();
        photo = in.readString();
        firstPhoto = in.readString();
        pulljson = in.readString();
        backUrl = in.readString();
        status = in.readInt();
        // readValue and writeValue store a type tag with the value, so a null direction survives
        // the round trip, which readInt could not do.
        direction = (Integer) in.readValue(Integer.class.getClassLoader());
        startTime = in.readString();
        createTime = in.readLong();
        clicks = in.readInt();
        domainName = in.readString();
        mdescribe = in.readString();
        userName = in.readString();
        allowMsg = in.readInt();
    }

    public static final Creator<HDLive> CREATOR = new Creator<HDLive>() {
        @Override
        public HDLive createFromParcel(Parcel in) {
            return new HDLive(in);
        }

        @Override
        public HDLive[] newArray(int size) {
            return new HDLive[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(photo);
        dest.writeString(firstPhoto);
        dest.writeString(pulljson);
        dest.writeString(backUrl);
        dest.writeInt(status);
        dest.writeValue(direction);
        dest.writeString(startTime);
        dest.writeLong(createTime);
        dest.writeInt(clicks);
        dest.writeString(domainName);
        dest.writeString(mdescribe);
        dest.writeString(userName);
        dest.writeInt(allowMsg);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getFirstPhoto() {
        return firstPhoto;
    }

    public String getPulljson() {
        return pulljson;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public int getStatus() {
        return status;
    }

    public Integer getDirection() {
        return direction;
    }

    public String getStartTime() {
        return startTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getClicks() {
        return clicks;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getMdescribe() {
        return mdescribe;
    }

    public String getUserName() {
        return userName;
    }

    public int getAllowMsg() {
        return allowMsg;
    }

    public void setAllowMsg(int allowMsg) {
        this.allowMsg = allowMsg;
    }
}
