/*
 * Routes an Article to the screen or link that shows it, choosing by its numeric type. openArticle
 * and openDigitalArticle are thin entry points into the two switch methods. loadAndOpenArticle
 * first fetches the article through a presenter and then feeds it into the same route. Most
 * branches build an explicit Intent, add FLAG_ACTIVITY_NEW_TASK when the caller is not an
 * Activity, put the article under "data" and start it; the rest hand a URL or fields to
 * RouteDispatcher. The digital route rewrites the article's url and html in place before switching
 * and also passes a "TITLE" extra.
 */
package com.selveno.bdarticles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.article.ArticleDetailPresenter;
import app.net.ApiConfig;
import app.hooks.RouteDispatcher;

import com.selveno.bdarticles.activity.ArticleActivity;
import com.selveno.bdarticles.activity.ArticleLocalActivity;
import com.selveno.bdarticles.activity.DigitalArticleActivity;
import com.selveno.bdarticles.activity.DigitalVideoDetailActivity;
import com.selveno.bdarticles.activity.ShortVideoPlayerActivity;
import com.selveno.bdarticles.activity.SubjectActivity;
import com.selveno.bdarticles.activity.VideoDetailActivity;
import com.selveno.bdarticles.activity.VideoDetailActivity2;
import com.selveno.bdarticles.activity.AlbumActivity;
import com.selveno.bdarticles.entity.Article;

import java.util.ArrayList;

import webbridge.PageUrls;

/**
 * Declared abstract and holding only static methods, so callers use it as a static helper rather
 * than an object.
 */
public abstract class ArticleOpener {


    /**
     * Starts AlbumActivity with the album id under "id", the key AlbumActivity reads back with -1
     * as its default; AlbumActivity.launch builds the same intent.
     */
    public static void openAlbum(int id, Context context) {
        Intent intent = new Intent(context, AlbumActivity.class);
        // A non-Activity context such as an application context has no task to add the new screen
        // to, and Android rejects startActivity from it unless FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void openArticle(Article article, Context context) {
        openArticleByType(article, context);
    }

    /**
     * Loads the article detail for the id and divcol asynchronously, then opens it through
     * openArticle when showArticle fires. The error and finish callbacks are empty, so a failed
     * load opens nothing and reports nothing to the caller.
     */
    public static void loadAndOpenArticle(String clientContentId, String divcol, Context context) {
        new ArticleDetailPresenter(context, null,
                new ArticleDetailPresenter.ArticleDetailView() {
                    @Override
                    public void showArticle(Article article, boolean online) {
                        openArticle(article, context);
                    }

                    @Override
                    public void error(int code, String msg) {

                    }

                    @Override
                    public void finish() {

                    }
                }).loadArticleDetail(clientContentId, divcol, false);
    }

    public static void openArticleByType(Article article, Context context) {
        // A null article or null type ends the call silently; checking the type first also keeps
        // the switch from unboxing a null Integer.
        if (article == null || article.getType() == null) {
            return;
        }

        // Types not listed below fall through the switch and open nothing.
        switch (article.getType()) {
            case 11:
            case 4: {
                Intent intent;
                // Preview mode swaps in ArticleLocalActivity for ArticleActivity; the intent
                // otherwise carries the same extra.
                if (ArticleSdkConfig.getInstance().isPreviewMode()) {
                    intent = new Intent(context, ArticleLocalActivity.class);
                } else {
                    intent = new Intent(context, ArticleActivity.class);
                }
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // The whole Article travels as a Parcelable extra, the same type case 12 places in
                // a Parcelable list.
                intent.putExtra("data", article);
                context.startActivity(intent);
            }
            break;
            case 3: {
                Intent intent;
                String url = article.getUrl();
                if (url == null || url.startsWith("http") || url.startsWith("https")) {
                    intent = new Intent(context, ArticleActivity.class);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.putExtra("data", article);
                    context.startActivity(intent);
                    return;
                }
                // A value with no "//" is not treated as a link, so the call returns without
                // opening anything.
                if (!url.contains("//")) {
                    return;
                }

                //此处可处理deeplink
                RouteDispatcher.openDeepLink(url, context);
            }
            break;

            case 2:
            case 9: {
                // Types 2 and 9 whose url holds iframe markup are shown in the article screen
                // rather than a video player. For example, "<iframe src=...>" opens
                // ArticleActivity or ArticleLocalActivity.
                if (article.getUrl() != null && article.getUrl().startsWith("<iframe")) {
                    Intent intent;
                    if (ArticleSdkConfig.getInstance().isPreviewMode()) {
                        intent = new Intent(context, ArticleLocalActivity.class);
                    } else {
                        intent = new Intent(context, ArticleActivity.class);
                    }
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.putExtra("data", article);
                    context.startActivity(intent);
                    // Leaves the switch here so the video-player intent below is never built for
                    // iframe content.
                    break;
                }

                Intent intent;
                // PageUrls.mode 1 selects VideoDetailActivity2; any other value selects
                // VideoDetailActivity.
                if (PageUrls.mode == 1) {
                    intent = new Intent(context, VideoDetailActivity2.class);
                } else {
                    intent = new Intent(context, VideoDetailActivity.class);
                }
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("data", article);
                context.startActivity(intent);
            }
            break;
            case 1024:
                // Type 1024 builds no intent and hands RouteDispatcher a host-based page URL
                // carrying the client content id.
                RouteDispatcher.openLink("https://" + ApiConfig.getInstance().getHost() + "/NRpaisss/NRdq.html?id=" + article.getClientContentId(), context);
                break;
            case 1: {
                article.setHtml("https://" + ApiConfig.getInstance().getHost() + "/NRpaisss/NRpl.html?id=" + article.getClientContentId() + "&divcol=" + article.getDivcol());
                Intent intent;
                if (ArticleSdkConfig.getInstance().isPreviewMode()) {
                    intent = new Intent(context, ArticleLocalActivity.class);
                } else {
                    intent = new Intent(context, ArticleActivity.class);
                }
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("data", article);
                context.startActivity(intent);
            }
            break;
            case 5:
                // Type 5 passes the client content id to RouteDispatcher, while the digital route
                // passes getId() in the same position.
                RouteDispatcher.openRoomDetail(context, article.getClientContentId(), article.getDivcol(), article.getTitle(), article.getUrl(), article.getUrlType());
                break;
            case 12: {
                Intent intent = new Intent(context, ShortVideoPlayerActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // ShortVideoPlayerActivity reads a list under "data", so the single article is
                // wrapped in a one-element list.
                ArrayList<Article> articles = new ArrayList<>();
                articles.add(article);
                // The "channelid" extra is added only when the article has a channel id.
                if (article.getChannelId() != null) {
                    intent.putExtra("channelid", article.getChannelId());
                }
                intent.putParcelableArrayListExtra("data", articles);
                context.startActivity(intent);
            }
            break;

        }
    }

    /**
     * Forwards the article's fields to RouteDispatcher.openLiveSetting without a null check, so
     * article must be non-null.
     */
    public static void openArticleLink(Context context, Article article) {
        RouteDispatcher.openLiveSetting(context, article.getClientContentId(),
                article.getDivcol(),
                article.getTitle(),
                article.getUrl(),
                article.getChannelId(), article.getOrdertime(), article.getUrlType());
    }


    public static void openDigitalArticle(Article article, Context context, String title) {
        openDigitalArticleByType(article, context, title);
    }

    /**
     * Mirrors openArticleByType but targets the digital screens. It ignores preview mode and
     * PageUrls.mode and adds the title under "TITLE" for the article screens.
     */
    public static void openDigitalArticleByType(Article article, Context context, String title) {
        if (article == null || article.getType() == null) {
            return;
        }
        // String.replace changes every "article" in the caller's url and html, not only a path
        // segment. Running it again on the same object compounds the change, because
        // "article-szln" itself contains "article" and becomes "article-szln-szln".
        if (article.getUrl() != null) {
            article.setUrl(article.getUrl().replace("article", "article-szln"));
        }
        if (article.getHtml() != null) {
            article.setHtml(article.getHtml().replace("article", "article-szln"));
        }
        switch (article.getType()) {
            case 11:
            case 4: {
                Intent intent = new Intent(context, DigitalArticleActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("data", article);
                intent.putExtra("TITLE", title);
                context.startActivity(intent);
            }
            break;
            case 3: {
                Intent intent;
                String url = article.getUrl();
                if (url == null || url.startsWith("http") || url.startsWith("https")) {
                    intent = new Intent(context, DigitalArticleActivity.class);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.putExtra("data", article);
                    intent.putExtra("TITLE", title);
                    context.startActivity(intent);
                    return;
                }
                if (!url.contains("//")) {
                    return;
                }

                //此处可处理deeplink
                RouteDispatcher.openDeepLink(url, context);
            }
            break;

            case 2:
            case 9: {
                if (article.getUrl() != null && article.getUrl().startsWith("<iframe")) {
                    Intent intent = new Intent(context, DigitalArticleActivity.class);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.putExtra("data", article);
                    intent.putExtra("TITLE", title);
                    context.startActivity(intent);
                    break;
                }
                Intent intent;
                // Video content opens DigitalVideoDetailActivity, which is given no "TITLE" extra.
                intent = new Intent(context, DigitalVideoDetailActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("data", article);
                context.startActivity(intent);
            }
            break;
            case 1024:
                RouteDispatcher.openLink("https://" + ApiConfig.getInstance().getHost() + "/NRpaisss/NRdq.html?id=" + article.getClientContentId(), context);
                break;
            case 1: {
                // The html set here is written after the rewrite above, so this URL is never
                // rewritten.
                article.setHtml("https://" + ApiConfig.getInstance().getHost() + "/NRpaisss/NRpl.html?id=" + article.getClientContentId() + "&divcol=" + article.getDivcol());
                Intent intent = new Intent(context, DigitalArticleActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("data", article);
                intent.putExtra("TITLE", title);
                context.startActivity(intent);
            }
            break;
            case 5:
                // Passes getId() where the non-digital route passes getClientContentId().
                RouteDispatcher.openRoomDetail(context, article.getId(), article.getDivcol(), article.getTitle(), article.getUrl(), article.getUrlType());
                break;
            case 12: {
                Intent intent = new Intent(context, ShortVideoPlayerActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ArrayList<Article> articles = new ArrayList<>();
                articles.add(article);
                // Unlike openArticleByType, no "channelid" extra is added here.
                intent.putParcelableArrayListExtra("data", articles);
                context.startActivity(intent);
            }
            break;

        }
    }

    /**
     * Sends the subject id as an int under "data".
     */
    public static void openSubject(int subjectId, Context context) {
        Intent intent = new Intent(context, SubjectActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("data", subjectId);
        context.startActivity(intent);
    }
}
