/*
 * One user search hit with an id, name, photo, fan count and follow value. Every field except
 * fansNum has a setter, so the fan count is the only value fixed after loading, while follow can
 * be updated in place.
 */
package com.selveno.bdregion.entity.search;


public class UserSearchItem {
    public String id;
    public String name;
    public String photo;
    public int fansNum;
    /**
     * A primitive int, so it reads as 0 when unset.
     */
    public int follow;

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

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getFansNum() {
        return fansNum;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }
}
