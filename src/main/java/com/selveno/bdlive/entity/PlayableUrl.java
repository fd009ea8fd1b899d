package com.selveno.bdlive.entity;

/**
 * The playable address of a domain's current program; playableType "live" or "replay", mediaType
 * "tv" or "radio".
 */
public class PlayableUrl {
    /**
     * All three are read-only and null until deserialized. Compare the type strings with equals.
     */
    private String playableUrl;
    private String playableType;
    private String mediaType;

    public String getPlayableUrl() {
        return playableUrl;
    }

    public String getPlayableType() {
        return playableType;
    }

    public String getMediaType() {
        return mediaType;
    }
}
