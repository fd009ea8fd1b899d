/*
 * Opens an article's web page, built as an HTTPS URL from the API host, the article page path, id
 * and divcol.
 */
package com.selveno.bdarticles.activity;

import app.net.ApiConfig;

import webbridge.PageUrls;

public class ArticleActivity extends ArticleBaseActivity {

    @Override
    public String buildPageUrl() {
        return "https://" + ApiConfig.getInstance().getHost() +
                PageUrls.getArticlePage() + "?id=" + article.getClientContentId()
                + "&divcol=" + article.getDivcol();
    }
}
