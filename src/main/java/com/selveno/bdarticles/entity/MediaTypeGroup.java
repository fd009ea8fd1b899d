package com.selveno.bdarticles.entity;

/**
 * A group of media accounts (background/api/media/type/allGroup).
 */
public class MediaTypeGroup {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
