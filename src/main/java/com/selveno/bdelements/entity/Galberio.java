/*
 * Mutable bean that carries both face-swap record fields and paging fields, so the same class can
 * be filled as a query and read back as a result. It has no logic or validation.
 */
package com.selveno.bdelements.entity;

/**
 * Face-swap template or task; also the request body of the template and task queries. Status 0 converting, 1 done, 2 failed.
 */
public class Galberio {
    private String id;
    /**
     * All numeric fields are boxed, so any of them left unset stays null instead of 0. Code that
     * unboxes them, for example comparing status to an int, must check for null first or it will
     * throw a NullPointerException.
     */
    private Integer type;
    private String link;
    private String cover;
    /**
     * Status is an Integer, so compare it with equals or after a null check rather than with ==,
     * because == on boxed values compares references.
     */
    private Integer status;
    private String info;
    private String sourceImg;
    private String target;
    /**
     * The paging fields are only meaningful when the object is sent as a query, and they stay null
     * in records unless they are set.
     */
    private Integer pageNum;
    private Integer pageSize;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

}
