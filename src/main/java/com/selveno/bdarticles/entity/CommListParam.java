/*
 * Collects the paging, ordering, article id and divcol of one comments request, filled only
 * through setters.
 */
package com.selveno.bdarticles.entity;

/**
 * Body of cms/app/art/comments.
 */
public class CommListParam {
    private int size;
    /**
     * Defaults to false when setAsc is never called, and orderCol and divcol likewise stay null
     * until set.
     */
    private boolean asc;
    private String arid;
    private int page;
    private String orderCol;
    private String divcol;

    public void setSize(int size) {
        this.size = size;
    }

    public void setAsc(boolean asc) {
        this.asc = asc;
    }

    public void setArid(String arid) {
        this.arid = arid;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setOrderCol(String orderCol) {
        this.orderCol = orderCol;
    }

    public void setDivcol(String divcol) {
        this.divcol = divcol;
    }
}
