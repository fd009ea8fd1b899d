package com.selveno.bdbase.entity;

/**
 * One page log (trk/api/page/log/save): which kind of page, which article, channel or page, and
 * how it was reached.
 */
public class ActionLogParam {
    /**
     * Codes for pageType. An unset pageType stays 0, which is none of these codes.
     */
    public static final int PAGE_TYPE_ARTICLE = 1;
    public static final int PAGE_TYPE_CHANNEL = 2;
    public static final int PAGE_TYPE_PAGE = 3;

    /**
     * The fields have setters only and are never read back here. An unset String stays null.
     */
    private String deviceId;
    private String os;
    private String uid;
    private int pageType;
    private String articleId;
    private String feedId;
    private String channelId;
    /**
     * An unset callType stays 0, as an int cannot be null.
     */
    private int callType;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }
}
