package com.selveno.bdarticles.entity;

import java.io.Serializable;

/**
 * A media account; subscribe is 1 when the user follows it, 0 when not (callers flip it with
 * 1 - subscribe). Serializable: it is handed to MediaPageActivity as an intent extra.
 */
public class Media implements Serializable {
    /**
     * Serializable works here because every field is a String or an Integer, both of which are
     * serializable.
     */
    private String id;
    private String name;
    private String showName;
    private String logo;
    private String mediaPic;
    private String describes;
    /**
     * subscribe is boxed, so it can be null. Then 1 - subscribe throws NullPointerException on
     * unboxing.
     */
    private Integer subscribe;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShowName() {
        return showName;
    }

    public String getLogo() {
        return logo;
    }

    public String getMediaPic() {
        return mediaPic;
    }

    public String getDescribes() {
        return describes;
    }

    public Integer getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(Integer subscribe) {
        this.subscribe = subscribe;
    }
}
