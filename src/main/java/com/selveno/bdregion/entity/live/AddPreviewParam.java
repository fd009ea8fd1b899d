/*
 * Carries an id, a title and noticeStart, each a string set by its own setter. noticeStart is
 * passed as text, not as a date type.
 */
package com.selveno.bdregion.entity.live;


public class AddPreviewParam {
    public String id;
    public String title;
    public String noticeStart;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNoticeStart(String noticeStart) {
        this.noticeStart = noticeStart;
    }
}
