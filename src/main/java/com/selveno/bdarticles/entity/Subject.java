package com.selveno.bdarticles.entity;

/**
 * A subject (topic) page: header data and the JSON config of its elements.
 */
public class Subject {
    private String name;
    private String intro;
    private String pic;
    /**
     * config stays a raw JSON string. Parsing its elements is left to the caller.
     */
    private String config;

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getPic() {
        return pic;
    }

    public String getConfig() {
        return config;
    }
}
