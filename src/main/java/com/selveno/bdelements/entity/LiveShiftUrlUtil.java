package com.selveno.bdelements.entity;

/**
 * Time-shift address of a live stream: the stream url with the Aliyun time window
 * (lhs_start/lhs_end in unix seconds), plain or with an auth_key signed by AliyunAuthUtil.
 */
public class LiveShiftUrlUtil {
    private final String url;
    private final long startTime;
    private final long endTime;
    private final String key;
    private String title;

    public LiveShiftUrlUtil(String url, long startTime, long endTime, String key) {
        this.url = url;
        this.startTime = startTime;
        this.endTime = endTime;
        this.key = key;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url + (url.indexOf('?') > 0 ? "&" : "?")
                + "lhs_start_unix_s_0=" + startTime + "&lhs_end_unix_s_0=" + endTime;
    }

    /**
     * key is used only here; getUrl needs no key.
     */
    public String getUrlAuth() {
        // The signed path is the url's path without host and query, as Aliyun CDN expects.
        String path = url.split("\\?")[0].replaceFirst("^[a-zA-Z]+://[^/]+", "");
        return getUrl() + "&auth_key=" + new AliyunAuthUtil(key).getAuth(path);
    }
}
