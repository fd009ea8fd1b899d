/*
 * Carries one circle post between components as a Parcelable. writeToParcel and the Parcel
 * constructor visit the same twenty-one fields in the same order, and CREATOR rebuilds instances
 * through that constructor. The likes, myLike, collection, follow and comment counters have
 * setters so a post can be updated in place. The other fields are set directly or by unparceling.
 */
package com.selveno.bdcircle.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;


public class CircleTheme implements Parcelable {
    public String id;
    public String divcol;
    public String userId;
    public String userName;
    public String userPhoto;
    public String name;
    public String circleName;
    public String content;
    /**
     * Post kind; CircleThemeAdapter.getVideoItems treats 2 as a video.
     */
    public int type;
    /**
     * Unparceling builds a new ArrayList, or gives null if null was written.
     */
    public List<String> imgBean;
    public String imgMsg;
    public String video;
    public String videoCover;
    public String videoMsg;
    /**
     * CircleThemeAdapter.updateLike keeps this in step with myLike. It adds or subtracts one only
     * when the like state actually changes; a stored 5 becomes 6 on a new like.
     */
    public int likes;
    /**
     * 1 means liked. updateLike compares against 1 and writes back only 1 or 0.
     */
    public int myLike;
    public int collection;
    public int follow;
    public int comment;
    /**
     * Written and read as a long. Reading it as an int would shift every field after it.
     */
    public long createTime;
    public String address;

    public String getId() {
        return id;
    }

    public String getDivcol() {
        return divcol;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getName() {
        return name;
    }

    public String getCircleName() {
        return circleName;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public List<String> getImgBean() {
        return imgBean;
    }

    public String getImgMsg() {
        return imgMsg;
    }

    public String getVideo() {
        return video;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoMsg() {
        return videoMsg;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getMyLike() {
        return myLike;
    }

    public void setMyLike(int myLike) {
        this.myLike = myLike;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Lets instances be built outside a parcel, by assigning fields.
     */
    public CircleTheme() {
    }

    /**
     * Reads must match writeToParcel in order and type. A new field has to be added at the same
     * place in both.
     */
    protected CircleTheme(Parcel in) {
        id = in.readString();
        divcol = in.readString();
        userId = in.readString();
        userName = in.readString();
        userPhoto = in.readString();
        name = in.readString();
        circleName = in.readString();
        content = in.readString();
        type = in.readInt();
        imgBean = in.createStringArrayList();
        imgMsg = in.readString();
        video = in.readString();
        videoCover = in.readString();
        videoMsg = in.readString();
        likes = in.readInt();
        myLike = in.readInt();
        collection = in.readInt();
        follow = in.readInt();
        comment = in.readInt();
        createTime = in.readLong();
        address = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(divcol);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userPhoto);
        dest.writeString(name);
        dest.writeString(circleName);
        dest.writeString(content);
        dest.writeInt(type);
        // Written with writeStringList so createStringArrayList can read the list back.
        dest.writeStringList(imgBean);
        dest.writeString(imgMsg);
        dest.writeString(video);
        dest.writeString(videoCover);
        dest.writeString(videoMsg);
        dest.writeInt(likes);
        dest.writeInt(myLike);
        dest.writeInt(collection);
        dest.writeInt(follow);
        dest.writeInt(comment);
        dest.writeLong(createTime);
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * The Parcelable framework looks this up by name, so it must stay public static final and be
     * named CREATOR.
     */
    public static final Creator<CircleTheme> CREATOR = new Creator<CircleTheme>() {
        @Override
        public CircleTheme createFromParcel(Parcel in) {
            return new CircleTheme(in);
        }

        @Override
        public CircleTheme[] newArray(int size) {
            return new CircleTheme[size];
        }
    };
}
