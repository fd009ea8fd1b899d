/*
 * Holds one comment or reply as public strings: its own id, divcol and content, the parent it sits
 * under (parentId, parentDivcol) and the comment it answers (replyComment, replyDivcol). Each
 * setter stores its value as given, with no checks, so a null stays null.
 */
package com.selveno.bdcircle.entity;


public class CommentAndReplyParam {
    public String id;
    public String divcol;
    public String content;
    /**
     * parentId and parentDivcol are the only fields with getters. All fields can also be read
     * directly.
     */
    public String parentId;
    public String parentDivcol;
    public String replyComment;
    public String replyDivcol;

    public void setId(String id) {
        this.id = id;
    }

    public void setDivcol(String divcol) {
        this.divcol = divcol;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentDivcol() {
        return parentDivcol;
    }

    public void setParentDivcol(String parentDivcol) {
        this.parentDivcol = parentDivcol;
    }

    public void setReplyComment(String replyComment) {
        this.replyComment = replyComment;
    }

    public void setReplyDivcol(String replyDivcol) {
        this.replyDivcol = replyDivcol;
    }
}
