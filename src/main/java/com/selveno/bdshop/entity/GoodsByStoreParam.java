package com.selveno.bdshop.entity;

/**
 * Query for a shop's goods: shop id, name keyword, sort (0 default, 1 price up, 2 price down,
 * 3 sales) and the page.
 */
public class GoodsByStoreParam {
    private String id;
    private String name;
    /**
     * int fields start at 0: an unset sort asks for the default order, and pageNum and pageSize
     * are 0 until set.
     */
    private int sort;
    private int pageNum;
    private int pageSize;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
