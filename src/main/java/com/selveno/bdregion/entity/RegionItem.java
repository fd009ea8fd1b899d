/*
 * Describes a region that can sit in a tree through parent and children links. It implements
 * Parcelable, so it can be written to a Parcel and rebuilt from one. writeToParcel and the Parcel
 * constructor must handle the same nine fields in the same order, because a Parcel is read back by
 * position. Adding a field means editing both in step. The parent and children links are written
 * recursively as RegionItem values themselves.
 */
package com.selveno.bdregion.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;


public class RegionItem implements Parcelable {
    public String id;
    public String regionName;
    public String photo;
    public RegionItem parent;
    public List<RegionItem> children;
    public int follow;
    public int fansNum;
    public String synopsis;
    public int examineType;

    public String getId() {
        return id;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getPhoto() {
        return photo;
    }

    public RegionItem getParent() {
        return parent;
    }

    public List<RegionItem> getChildren() {
        return children;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public int getFansNum() {
        return fansNum;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public int getExamineType() {
        return examineType;
    }

    public RegionItem() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side makes every later
     * field read the wrong bytes.
     */
    protected RegionItem(Parcel in) {
        id = in.readString();
        regionName = in.readString();
        photo = in.readString();
        // Uses this class's loader so the nested RegionItem can be rebuilt. A null parent written
        // by writeParcelable reads back as null.
        parent = in.readParcelable(RegionItem.class.getClassLoader());
        // A null children list is written as a -1 length marker and comes back as null, not as an
        // empty list.
        children = in.createTypedArrayList(RegionItem.CREATOR);
        follow = in.readInt();
        fansNum = in.readInt();
        synopsis = in.readString();
        examineType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(regionName);
        dest.writeString(photo);
        // Recurses into the parent, which writes its own parent and children in turn, so the whole
        // linked tree around this item goes into the parcel.
        dest.writeParcelable(parent, flags);
        dest.writeTypedList(children);
        dest.writeInt(follow);
        dest.writeInt(fansNum);
        dest.writeString(synopsis);
        dest.writeInt(examineType);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Parcelable needs this creator so RegionItem values can be rebuilt, including those nested in
     * parent and children.
     */
    public static final Creator<RegionItem> CREATOR = new Creator<RegionItem>() {
        @Override
        public RegionItem createFromParcel(Parcel in) {
            return new RegionItem(in);
        }

        @Override
        public RegionItem[] newArray(int size) {
            return new RegionItem[size];
        }
    };
}
