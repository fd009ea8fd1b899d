/*
 * Mutable holder for a notification's title, subtitle, text, time range and enabled flag, plus a
 * LiveStream built from those values and cached by key. getOrCreateProcessor reuses the stored
 * LiveStream while the same key is requested and rebuilds it when the key changes.
 */
package app.notification;

import app.stream.LiveStream;

public class NotificationData {


    public String title;
    public String subtitle;
    public String text;

    public long startTime;
    public long endTime;

    public boolean enabled;

    public LiveStream processor;

    public String processorKey;

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A null key builds nothing and returns whatever is cached, possibly null. Setters do not
     * clear the cache, so changed fields reach a LiveStream only when a different key forces a
     * rebuild.
     */
    public LiveStream getOrCreateProcessor(String key) {
        if (key == null) {
            return this.processor;
        }
        // A new LiveStream is built only when none is cached or the key differs from the cached
        // one's key.
        if (this.processor == null || !key.equals(this.processorKey)) {
            // The constructor gets subtitle, startTime, endTime and key, and the text field
            // becomes the LiveStream's title.
            final LiveStream processor = new LiveStream(subtitle, startTime, endTime, key);
            processor.setTitle(text);
            this.processor = processor;
            this.processorKey = key;
        }
        return processor;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
