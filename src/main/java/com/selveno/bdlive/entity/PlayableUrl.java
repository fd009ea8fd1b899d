package com.selveno.bdlive.entity;

/**
 * The playable address of a domain's current program.
 */
public class PlayableUrl {
    private String playableUrl;
    private int playableType;
    private int mediaType;

    public String getPlayableUrl() {
        return playableUrl;
    }

    public int getPlayableType() {
        return playableType;
    }

    public int getMediaType() {
        return mediaType;
    }
}
