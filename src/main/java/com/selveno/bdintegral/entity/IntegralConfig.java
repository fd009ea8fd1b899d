/*
 * Read-only holder of one task rule with getters only; its fields are filled when the JSON cache
 * is parsed into it.
 */
package com.selveno.bdintegral.entity;

import java.util.List;

/**
 * A points task (mission) rule: type 2 read, 3 collect, 4 share, 5 invite, 6 post, 7 reply, 8 like, 9 follow, 10 quiz; period 0 day, 1 week, 2 month, -1 none.
 */
public class IntegralConfig {
    private String id;
    private String title;
    private int type;
    private int period;
    /**
     * Boxed so it can be null when no limit is given, unlike the int fields, which stay 0 when
     * absent.
     */
    private Integer toplimit;
    private int award;
    private int growType;
    private int growNum;
    private int completeNum;
    /**
     * May be null when the source has no list; the getter returns this same list, not a copy.
     */
    private List<String> integralList;
    private String quickUrl;
    private int duration;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getPeriod() {
        return period;
    }

    public Integer getToplimit() {
        return toplimit;
    }

    public int getAward() {
        return award;
    }

    public int getGrowType() {
        return growType;
    }

    public int getGrowNum() {
        return growNum;
    }

    public int getCompleteNum() {
        return completeNum;
    }

    public List<String> getIntegralList() {
        return integralList;
    }

    public String getQuickUrl() {
        return quickUrl;
    }

    public int getDuration() {
        return duration;
    }
}
