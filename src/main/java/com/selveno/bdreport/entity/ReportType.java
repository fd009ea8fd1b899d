package com.selveno.bdreport.entity;

/**
 * One report category from the "inform_category" dictionary: code is sent back as the report's
 * category, name is shown and sent as its categoryText.
 */
public class ReportType {
    private String code;
    private String name;

    /**
     * Both getters return null for a field the dictionary entry left out.
     */
    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
