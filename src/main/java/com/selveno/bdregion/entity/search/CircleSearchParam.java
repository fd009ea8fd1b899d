/*
 * Search request holding a title, a page number, a page size and typeStr, each set separately. The
 * page values default to 0 and the strings to null until set.
 */
package com.selveno.bdregion.entity.search;


public class CircleSearchParam {
    public String objTitle;
    public int pageNum;
    public int pageSize;
    public String typeStr;

    public void setObjTitle(String objTitle) {
        this.objTitle = objTitle;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }
}
