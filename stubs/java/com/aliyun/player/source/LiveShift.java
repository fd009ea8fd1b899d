// Stand-in for the Aliyun player SDK's LiveShift source (not served by Maven Central).
package com.aliyun.player.source;

public class LiveShift {
    private String url;
    private String timeLineUrl;
    private String format;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTimeLineUrl() {
        return timeLineUrl;
    }

    public void setTimeLineUrl(String timeLineUrl) {
        this.timeLineUrl = timeLineUrl;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return String.valueOf(url);
    }
}
