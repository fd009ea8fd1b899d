package com.selveno.bdreport.entity;

/**
 * Body of inform/api/record/save: what is reported (classify, type, tableId, divcol), the chosen
 * category with its text, and del (always 0).
 */
public class SendReportParam {
    /**
     * int fields start at 0, so classify and del are 0 unless set.
     */
    private int classify;
    private String type;
    private String category;
    private String categoryText;
    private String tableId;
    private String divcol;
    private int del;

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryText(String categoryText) {
        this.categoryText = categoryText;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public void setDivcol(String divcol) {
        this.divcol = divcol;
    }

    public void setDel(int del) {
        this.del = del;
    }
}
