/*
 * Holds one live channel record and lets it travel in Intents or Bundles through Parcelable. The
 * parcel constructor reads the fields in exactly the order writeToParcel writes them: six strings,
 * three ints, two strings, then one int. A field that is added or moved must change both methods
 * together; otherwise every field after it is read into the wrong slot. The other fields are
 * filled through the no-argument constructor and the setters.
 */
package com.selveno.bdlive.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A live domain (TV or radio channel room) as the live API returns it; pull holds JSON with the stream addresses ("m3u8"), types 2 marks radio/time-shift rooms.
 */
public class Domain implements Parcelable {
    private String id;
    private String name;
    private String showName;
    private String cover;
    private String back;
    /**
     * Kept as one unparsed string; this class never reads the stream addresses inside it.
     */
    private String pull;
    private int pullType;
    private int types;
    private int shows;
    private String explains;
    private String programName;
    private int allowMsg;

    public Domain() {
    }

    protected Domain(Parcel in) {
        id = in.readString();
        name = in.readString();
        showName = in.readString();
        cover = in.readString();
        back = in.readString();
        pull = in.readString();
        pullType = in.readInt();
        types = in.readInt();
        shows = in.readInt();
        explains = in.readString();
        programName = in.readString();
        allowMsg = in.readInt();
    }

    /**
     * Required by the Parcelable contract: the platform looks this static field up by name to
     * rebuild Domain objects and arrays.
     */
    public static final Creator<Domain> CREATOR = new Creator<Domain>() {
        @Override
        public Domain createFromParcel(Parcel in) {
            return new Domain(in);
        }

        @Override
        public Domain[] newArray(int size) {
            return new Domain[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(showName);
        dest.writeString(cover);
        dest.writeString(back);
        dest.writeString(pull);
        dest.writeInt(pullType);
        dest.writeInt(types);
        dest.writeInt(shows);
        dest.writeString(explains);
        dest.writeString(programName);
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

    public String getShowName() {
        return showName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getBack() {
        return back;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public String getPull() {
        return pull;
    }

    public void setPull(String pull) {
        this.pull = pull;
    }

    public int getPullType() {
        return pullType;
    }

    public void setPullType(int pullType) {
        this.pullType = pullType;
    }

    public int getTypes() {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    public int getShows() {
        return shows;
    }

    public void setShows(int shows) {
        this.shows = shows;
    }

    public String getExplains() {
        return explains;
    }

    public String getProgramName() {
        return programName;
    }

    public int getAllowMsg() {
        return allowMsg;
    }

    public void setAllowMsg(int allowMsg) {
        this.allowMsg = allowMsg;
    }
}
