/*
 * Carries paging values under two pairs of names, pageNum/pageSize and page/size, each set
 * separately. Nothing keeps the two pairs in step, and unset ones stay 0.
 */
package com.selveno.bdregion.entity;


public class ThemeArtParam {
    public int pageNum;
    public int pageSize;
    public int page;
    public int size;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
