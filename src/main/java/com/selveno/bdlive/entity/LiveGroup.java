/*
 * Plain holder for a live group's id, name and two flags. name and liveSeekEnable have setters but
 * no getters, so they can be set but not read back through this class.
 */
package com.selveno.bdlive.entity;

/**
 * A group of live domains.
 */
public class LiveGroup {
    private String id;
    private String name;
    private boolean hasProgram;
    private boolean liveSeekEnable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHasProgram() {
        return hasProgram;
    }

    public void setHasProgram(boolean hasProgram) {
        this.hasProgram = hasProgram;
    }

    public void setLiveSeekEnable(boolean liveSeekEnable) {
        this.liveSeekEnable = liveSeekEnable;
    }
}
