/*
 * Serves as both a Room entity and a Parcelable, with the same seventeen fields used in both
 * roles. The Parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * so any new field must be added to both methods at the same position, or every later field shifts
 * and its cast fails. Every field is a boxed type or a String and goes through writeValue and
 * readValue, so null values survive the trip through the parcel.
 */
package com.selveno.bdelements.entity;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A page or channel tab: stored in the Room table `page` and passed between screens as a Parcelable
 * (PageActivity's "data" extra). Commended 1 marks a channel the user keeps in "my channels".
 */
@Entity(tableName = "page")
public class Page implements Parcelable {
    /**
     * The id is the Room primary key, so each stored page needs its own distinct id.
     */
    @PrimaryKey
    private Long id;
    private String title;
    private String intro;
    private Integer type;
    private String config;
    /**
     * This is a nullable Integer. Test it with a null check and equals, for example
     * Integer.valueOf(1).equals(commended), rather than with == or unboxing.
     */
    private Integer commended;
    /**
     * May be null, so any sort or comparison on position has to handle pages that have no
     * position.
     */
    private Integer position;
    private Integer navType;
    private String navImageNor;
    private String navImageSel;
    /**
     * Width and height are separate nullable Doubles. A ratio derived from a pair needs both
     * values to be non-null and the divisor to be non-zero.
     */
    private Double navImageWidth;
    private Double navImageHeight;
    private String navBackImg;
    private Double navBackHeight;
    private Double navBackWidth;
    private Integer navLogoStyle;
    private Integer closeShare;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public Integer getCommended() {
        return commended;
    }

    public void setCommended(Integer commended) {
        this.commended = commended;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getNavType() {
        return navType;
    }

    public void setNavType(Integer navType) {
        this.navType = navType;
    }

    public String getNavImageNor() {
        return navImageNor;
    }

    public void setNavImageNor(String navImageNor) {
        this.navImageNor = navImageNor;
    }

    public String getNavImageSel() {
        return navImageSel;
    }

    public void setNavImageSel(String navImageSel) {
        this.navImageSel = navImageSel;
    }

    public Double getNavImageWidth() {
        return navImageWidth;
    }

    public void setNavImageWidth(Double navImageWidth) {
        this.navImageWidth = navImageWidth;
    }

    public Double getNavImageHeight() {
        return navImageHeight;
    }

    public void setNavImageHeight(Double navImageHeight) {
        this.navImageHeight = navImageHeight;
    }

    public String getNavBackImg() {
        return navBackImg;
    }

    public void setNavBackImg(String navBackImg) {
        this.navBackImg = navBackImg;
    }

    public Double getNavBackHeight() {
        return navBackHeight;
    }

    public void setNavBackHeight(Double navBackHeight) {
        this.navBackHeight = navBackHeight;
    }

    public Double getNavBackWidth() {
        return navBackWidth;
    }

    public void setNavBackWidth(Double navBackWidth) {
        this.navBackWidth = navBackWidth;
    }

    public Integer getNavLogoStyle() {
        return navLogoStyle;
    }

    public void setNavLogoStyle(Integer navLogoStyle) {
        this.navLogoStyle = navLogoStyle;
    }

    public Integer getCloseShare() {
        return closeShare;
    }

    public void setCloseShare(Integer closeShare) {
        this.closeShare = closeShare;
    }

    /**
     * Public no-argument constructor for code that builds a Page and then fills it through the
     * setters. The Parcel constructor is protected and is reached through CREATOR.
     */
    public Page() {
    }

    /**
     * Must mirror writeToParcel field for field. If the order drifts, a cast such as (Long) meets
     * an Integer or a String and throws a ClassCastException. A written null reads back as null.
     */
    protected Page(Parcel in) {
        // The class loader argument matters little here, because for boxed numbers and Strings the
        // type tag that writeValue stored decides how each value is read.
        id = (Long) in.readValue(Long.class.getClassLoader());
        title = (String) in.readValue(String.class.getClassLoader());
        intro = (String) in.readValue(String.class.getClassLoader());
        type = (Integer) in.readValue(Integer.class.getClassLoader());
        config = (String) in.readValue(String.class.getClassLoader());
        commended = (Integer) in.readValue(Integer.class.getClassLoader());
        position = (Integer) in.readValue(Integer.class.getClassLoader());
        navType = (Integer) in.readValue(Integer.class.getClassLoader());
        navImageNor = (String) in.readValue(String.class.getClassLoader());
        navImageSel = (String) in.readValue(String.class.getClassLoader());
        navImageWidth = (Double) in.readValue(Double.class.getClassLoader());
        navImageHeight = (Double) in.readValue(Double.class.getClassLoader());
        navBackImg = (String) in.readValue(String.class.getClassLoader());
        navBackHeight = (Double) in.readValue(Double.class.getClassLoader());
        navBackWidth = (Double) in.readValue(Double.class.getClassLoader());
        navLogoStyle = (Integer) in.readValue(Integer.class.getClassLoader());
        closeShare = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes defines the parcel layout that the Parcel constructor reads
        // back. Keep the two lists in step.
        dest.writeValue(id);
        dest.writeValue(title);
        dest.writeValue(intro);
        dest.writeValue(type);
        dest.writeValue(config);
        dest.writeValue(commended);
        dest.writeValue(position);
        dest.writeValue(navType);
        dest.writeValue(navImageNor);
        dest.writeValue(navImageSel);
        dest.writeValue(navImageWidth);
        dest.writeValue(navImageHeight);
        dest.writeValue(navBackImg);
        dest.writeValue(navBackHeight);
        dest.writeValue(navBackWidth);
        dest.writeValue(navLogoStyle);
        dest.writeValue(closeShare);
    }

    /**
     * Returns 0 because a Page holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR. createFromParcel rebuilds a Page through the
     * protected constructor, and newArray supplies typed arrays.
     */
    public static final Creator<Page> CREATOR = new Creator<Page>() {
        @Override
        public Page createFromParcel(Parcel in) {
            return new Page(in);
        }

        @Override
        public Page[] newArray(int size) {
            return new Page[size];
        }
    };
}
