/*
 * Models one comment as a tree node, holding its own fields, the poster's id, name and picture,
 * and nested reply comments. After creation only userid, uname and content can be changed; every
 * other field is read-only.
 */
package com.selveno.bdarticles.entity;

import java.util.List;

/**
 * A comment on an article (cms/app/art/comments); replies come in children, replyUname names the
 * comment a reply answers.
 */
public class Comment {
    private String id;
    private String artid;
    private String divcol;
    private String userid;
    private String uname;
    private String headpic;
    private String content;
    private String location;
    /**
     * Boxed Long, so a missing time reads as null rather than 0, and unboxing that null into a
     * long would throw.
     */
    private Long createtime;
    private Long checktime;
    private String replyUname;
    /**
     * Held apart from children, so nothing here keeps it equal to the size of that list.
     */
    private int childrenCount;
    private List<Comment> children;

    public String getId() {
        return id;
    }

    public String getArtid() {
        return artid;
    }

    public String getDivcol() {
        return divcol;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocation() {
        return location;
    }

    public Long getCreatetime() {
        return createtime;
    }

    public Long getChecktime() {
        return checktime;
    }

    public String getReplyUname() {
        return replyUname;
    }

    public int getChildrenCount() {
        return childrenCount;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this comment.
     */
    public List<Comment> getChildren() {
        return children;
    }
}
