package com.selveno.webview.entity;

import android.content.Intent;

/**
 * One way of answering a web page's file chooser (take a photo, record a video, pick files): its
 * label, the intent that does it, the permissions it needs and the message asking for them.
 */
public class FileSelectIntent {
    public String name;
    public Intent intent;
    public String message;
    /**
     * Runtime permissions this choice needs before its intent is started.
     */
    public String[] permissions;
    /** The picker allows choosing several files. */
    public boolean partSelect;
    /** Document types were asked for besides media. */
    public boolean extra;
}
