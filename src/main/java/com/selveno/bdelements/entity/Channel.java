/*
 * Plain holder for one channel tab's column id, display name and integer type, with getters and
 * setters and no checks or logic.
 */
package com.selveno.bdelements.entity;

/**
 * A digital-reporter channel tab: column id, shown name and channel type.
 */
public class Channel {
    private int columnId;
    private String columnName;
    /**
     * The type is an int, so a channel whose type is never set reads as 0.
     */
    private int type;

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
