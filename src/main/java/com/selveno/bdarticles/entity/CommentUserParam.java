/*
 * Gathers the target article, divcol and text of a comment to post, plus the id, name and user id
 * of the comment being answered. All fields are written through setters, and none can be read
 * here.
 */
package com.selveno.bdarticles.entity;

/**
 * Body of cms-kafka/app/acitve/comment: a new comment, or a reply when the reply fields are set.
 */
public class CommentUserParam {
    private String artid;
    private String divcol;
    private String content;
    /**
     * Left null when setReplyid is not called, and replyUname and replyUid behave the same way.
     */
    private String replyid;
    private String replyUname;
    private String replyUid;

    public void setArtid(String artid) {
        this.artid = artid;
    }

    public void setDivcol(String divcol) {
        this.divcol = divcol;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public void setReplyUname(String replyUname) {
        this.replyUname = replyUname;
    }

    public void setReplyUid(String replyUid) {
        this.replyUid = replyUid;
    }
}
