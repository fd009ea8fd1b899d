/*
 * Id and name pair that can travel through an Android Parcel. writeToParcel writes id and then
 * name, and the Parcel constructor reads them back in that same order. CREATOR is the hook Android
 * uses to rebuild single objects and arrays on the receiving side.
 */
package com.selveno.bdarticles.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A group of media accounts (background/api/media/type/allGroup). Parcelable: MediaListFragment
 * hands the groups to AllMediaFragment in its arguments.
 */
public class MediaTypeGroup implements Parcelable {
    private String id;
    private String name;

    public MediaTypeGroup() {
    }

    /**
     * The reads must match the order of the writes in writeToParcel; swapping either pair would
     * swap id and name on the receiving side.
     */
    protected MediaTypeGroup(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    /**
     * Android looks up this static field by name to recreate instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<MediaTypeGroup> CREATOR = new Creator<MediaTypeGroup>() {
        @Override
        public MediaTypeGroup createFromParcel(Parcel in) {
            return new MediaTypeGroup(in);
        }

        @Override
        public MediaTypeGroup[] newArray(int size) {
            return new MediaTypeGroup[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
