package com.selveno.bdlive.entity;

import java.util.List;

/**
 * Messages of an HD live room: chat ("lt") and the anchor's messages ("zb").
 */
public class OperationMessage {
    /**
     * Either list stays null when the response lacks it, so callers must check for null before
     * reading.
     */
    private List<LiveMessage> lt;
    private List<LiveMessage> zb;

    public List<LiveMessage> getLt() {
        return lt;
    }

    public List<LiveMessage> getZb() {
        return zb;
    }
}
