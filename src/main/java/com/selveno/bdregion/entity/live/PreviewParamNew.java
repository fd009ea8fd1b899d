/*
 * Holds id, title and startTime as strings set one by one. Because startTime is text here, any
 * date must be turned into text before setStartTime is called.
 */
package com.selveno.bdregion.entity.live;


public class PreviewParamNew {
    public String id;
    public String title;
    public String startTime;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
