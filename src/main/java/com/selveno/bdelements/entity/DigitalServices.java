package com.selveno.bdelements.entity;

import java.io.Serializable;

/**
 * One hot topic with its abstract, as read aloud by the hot voice screens.
 */
public class DigitalServices implements Serializable {
    /**
     * With no serialVersionUID declared, changing the fields changes the computed one, and older
     * serialized copies no longer read back.
     */
    private String articleTitle;
    private String abstracts;

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getAbstracts() {
        return abstracts;
    }

    public void setAbstracts(String abstracts) {
        this.abstracts = abstracts;
    }

}
