package com.selveno.bdlive.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One day's program list of a domain, as parallel lists: slot i has time.get(i), name.get(i),
 * its start and end timestamps (seconds, as text) and the domain that plays it (empty when the
 * slot cannot be played).
 */
public class Program implements Serializable {
    private String day;
    /**
     * The five lists must stay the same length, because slot i reads index i from each of them.
     * Nothing here checks this.
     */
    private List<String> time;
    private List<String> name;
    private List<String> startTimeStamp;
    private List<String> endTimeStamp;
    private List<String> pullDomain;

    public void setDay(String day) {
        this.day = day;
    }

    public List<String> getTime() {
        return time;
    }

    public void setTime(List<String> time) {
        this.time = time;
    }

    public List<String> getName() {
        return name;
    }

    public void setName(List<String> name) {
        this.name = name;
    }

    public List<String> getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(List<String> startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public List<String> getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setEndTimeStamp(List<String> endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public List<String> getPullDomain() {
        return pullDomain;
    }

    public void setPullDomain(List<String> pullDomain) {
        this.pullDomain = pullDomain;
    }

    /**
     * End timestamp of the day's last slot.
     */
    public String getLastEndTime() {
        // endTimeStamp must be non-null and non-empty. An empty list throws
        // IndexOutOfBoundsException.
        return endTimeStamp.get(endTimeStamp.size() - 1);
    }

    /**
     * Index of the last slot at or before from that has a domain to play, or -1.
     */
    public int getLastPlayable(int from) {
        // from must be below pullDomain.size(). A negative from returns -1 without reading. For
        // example, domains ["a", "", null] with from 2 give 0.
        for (int i = from; i >= 0; i--) {
            String domain = pullDomain.get(i);
            // Null and empty both mean the slot cannot be played.
            if (domain != null && !domain.isEmpty()) {
                return i;
            }
        }
        return -1;
    }
}
