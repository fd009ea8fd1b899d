package com.selveno.bdlive.entity;

import java.util.List;

/**
 * Chat messages of a live room ("lt").
 */
public class LiveMessageOut {
    /**
     * There is no setter, so only deserialization fills lt, and it stays null when the response
     * omits it.
     */
    private List<LiveMessage> lt;

    public List<LiveMessage> getLt() {
        return lt;
    }
}
