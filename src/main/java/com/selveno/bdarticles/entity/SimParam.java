/*
 * Write-only request body of five fields with setters only. id and divcol are Strings that stay
 * null unless set, type and size are ints that default to 0, and needpic stays false unless set.
 */
package com.selveno.bdarticles.entity;

/**
 * Body of cms/app/sim/arts: articles similar to one article.
 */
public class SimParam {
    private String id;
    private String divcol;
    private int type;
    private int size;
    private boolean needpic;

    public void setId(String id) {
        this.id = id;
    }

    public void setDivcol(String divcol) {
        this.divcol = divcol;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setNeedpic(boolean needpic) {
        this.needpic = needpic;
    }
}
