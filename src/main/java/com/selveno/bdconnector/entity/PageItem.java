package com.selveno.bdconnector.entity;

import java.util.List;

/**
 * One page of a paged list: the records of this page and the total count over all pages.
 */
public class PageItem<T> {
    public List<T> records;
    /**
     * Counts every page, so it can exceed records.size(); compare loaded rows against it to find
     * the last page.
     */
    public int total;

    public List<T> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }
}
