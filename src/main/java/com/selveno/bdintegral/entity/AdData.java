package com.selveno.bdintegral.entity;

import java.util.List;

/**
 * Notices or banners of the points centre, with the switch that turns them on.
 */
public class AdData {
    private boolean open;
    private List<IntegralNoticeCarousel> list;

    /**
     * The switch for the list: show the entries only while this is true.
     */
    public boolean getOpen() {
        return open;
    }

    public List<IntegralNoticeCarousel> getList() {
        return list;
    }
}
