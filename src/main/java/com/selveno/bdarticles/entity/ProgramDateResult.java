package com.selveno.bdarticles.entity;

import java.util.List;

/**
 * Programme days of a page, with the first and last date (yyyy-MM-dd) there are.
 */
public class ProgramDateResult {
    /**
     * Zero-padded yyyy-MM-dd strings sort in date order, so min and max compare correctly as plain
     * strings.
     */
    private String min;
    private String max;
    private List<ProgramDate> list;

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public List<ProgramDate> getList() {
        return list;
    }
}
