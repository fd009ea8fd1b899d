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

    public void setPlayableUrl(String playableUrl) {
        this.playableUrl = playableUrl;
    }

    public int getPlayableType() {
        return playableType;
    }

    public void setPlayableType(int playableType) {
        this.playableType = playableType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
