/*
 * Holds one comment as read back: its ids, author id, name and photo, text, address and creation
 * time. Its replies hang below it in children, and each reply is itself a CommentItem, so comments
 * form a tree. Only childrenPage and children have setters, so they are the only fields code can
 * change through methods.
 */
package com.selveno.bdcircle.entity;

import java.util.List;


public class CommentItem {
    public String id;
    public String divcol;
    public String parentId;
    public String parentDivcol;
    public String userId;
    public String userName;
    public String userPhoto;
    public String content;
    public String address;
    public long createTime;
    public int childNum;
    public int childrenPage;
    /**
     * Can be null until setChildren runs. getChildren returns this same list, so changes made
     * through it show in this item.
     */
    public List<CommentItem> children;

    public String getId() {
        return id;
    }

    public String getDivcol() {
        return divcol;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentDivcol() {
        return parentDivcol;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getContent() {
        return content;
    }

    public String getAddress() {
        return address;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getChildNum() {
        return childNum;
    }

    public int getChildrenPage() {
        return childrenPage;
    }

    public void setChildrenPage(int childrenPage) {
        this.childrenPage = childrenPage;
    }

    public List<CommentItem> getChildren() {
        return children;
    }

    public void setChildren(List<CommentItem> children) {
        this.children = children;
    }
}
