package com.selveno.bdconnector.entity;

/**
 * The signed-in user's profile as the API returns it; UserSave keeps it as JSON.
 */
public class User {
    public String id;
    public String name;
    public String photo;
    public String autograph;
    /**
     * Kept as the API's text; nothing here parses or checks it as a date.
     */
    public String birthday;
    /**
     * 0 = male, 1 = female.
     */
    public int sex;
    public String phone;
    /**
     * From here on the fields have getters but no setters; they are filled only through the public
     * fields.
     */
    public String passwordNoEncoder;
    public String accessToken;
    /**
     * Holds the JSON wrapper text, not the bare token; see getRefreshToken.
     */
    public String refreshToken;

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

    public String getAutograph() {
        return autograph;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Any int is stored; only 0 and 1 have a meaning, as the field's comment gives.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * The password as typed at registration, used to sign in right after registering.
     */
    public String getPasswordNoEncoder() {
        return passwordNoEncoder;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * A JSON text whose "value" field holds the encrypted refresh token.
     */
    public String getRefreshToken() {
        return refreshToken;
    }
}
