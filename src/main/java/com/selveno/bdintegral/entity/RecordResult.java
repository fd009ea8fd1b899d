package com.selveno.bdintegral.entity;

import com.selveno.bdconnector.entity.PageItem;

/**
 * Invite records: points earned by inviting and one page of invited users.
 */
public class RecordResult {
    private int integral;
    /**
     * Holds one page only. integral is a separate total that comes with it.
     */
    private PageItem<InvitedToRecord> page;

    public int getIntegral() {
        return integral;
    }

    public PageItem<InvitedToRecord> getPage() {
        return page;
    }
}
