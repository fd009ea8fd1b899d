/*
 * Carries one album's id, name, intro, picture and video count, exposed only through getters.
 */
package com.selveno.bdarticles.entity;

/**
 * A video album (cms/app/album/*).
 */
public class Album {
    /**
     * Nothing in this class assigns the fields, so any field that is never filled stays 0 or null.
     */
    private int id;
    private String name;
    private String intro;
    private String pic;
    private int videoCount;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getPic() {
        return pic;
    }

    public int getVideoCount() {
        return videoCount;
    }
}
