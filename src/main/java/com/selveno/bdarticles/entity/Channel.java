/*
 * Holds one channel's data, with some values stored under two names for two response formats:
 * columnId/id, columnName/name and description/intro. The getters for the new names return the new
 * field when ApiService.useNewFormat is set and otherwise fall back to the old one. Setters for
 * the new names fill both fields, while the old-name setters fill only their own.
 */
package com.selveno.bdarticles.entity;

import api.ApiService;

public class Channel {
    private Integer id;
    private Integer columnId;
    private String name;
    private String columnName;
    private String intro;
    private String description;
    private String icon;
    /**
     * Primitive counters that default to 0 and are never null, unlike the boxed showCount and
     * count.
     */
    private int artCount;
    private int approveCount;
    private Integer showCount;
    private Boolean subscribe;
    private Long count;
    private Integer type;

    public int getApproveCount() {
        return approveCount;
    }

    public int getArtCount() {
        return artCount;
    }

    /**
     * In old-format mode the identifier is read from id, so setId alone is enough there but not in
     * new-format mode.
     */
    public Integer getColumnId() {
        if (ApiService.useNewFormat) {
            return columnId;
        } else {
            return id;
        }
    }

    public String getColumnName() {
        if (ApiService.useNewFormat) {
            return columnName;
        } else {
            return name;
        }
    }

    public Long getCount() {
        return count;
    }

    public String getDescription() {
        if (ApiService.useNewFormat) {
            return description;
        } else {
            return intro;
        }
    }

    public String getIcon() {
        return icon;
    }

    public Integer getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public String getName() {
        return name;
    }

    public Integer getShowCount() {
        return showCount;
    }

    public Boolean getSubscribe() {
        return subscribe;
    }

    public Integer getType() {
        return type;
    }

    public void setApproveCount(int approveCount) {
        this.approveCount = approveCount;
    }

    public void setArtCount(int artCount) {
        this.artCount = artCount;
    }

    /**
     * Writes id as well, so getColumnId and getId agree afterwards.
     */
    public void setColumnId(Integer columnId) {
        this.columnId = columnId;
        this.id = columnId;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
        this.name = columnName;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    /**
     * Copies into intro too, so getDescription and getIntro both return the value.
     */
    public void setDescription(String description) {
        this.description = description;
        this.intro = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowCount(Integer showCount) {
        this.showCount = showCount;
    }

    public void setSubscribe(Boolean subscribe) {
        this.subscribe = subscribe;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
