/*
 * Shows articles as cover-and-title cards, with a duration tag on video-type items. The public
 * context, articles, coverHeight and showLongTag fields must be set before the first bind, because
 * getItemCount and onBindViewHolder read them. replaceArticles clears the list in place and
 * appendArticles adds to it, and each call rebinds all rows. A click passes the article's id,
 * divcol, type, URL and channel id to RouteDispatcher.openArticle.
 */
package com.selveno.bdarticles.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.text.FontTextView;

import image.ImageLoader;
import app.hooks.RouteDispatcher;
import util.DurationFormatter;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LiveNewArticleAdapter extends RecyclerView.Adapter<LiveNewArticleAdapter.ViewHolder> {

    public Context context;
    public List<Article> articles;
    public int coverHeight;
    public boolean showLongTag;

    public void appendArticles(List<Article> articles) {
        // Adds into the existing list object, so articles must already be set and must be mutable.
        // All rows are then rebound.
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }

    public void replaceArticles(List<Article> articles) {
        // Clearing first and then appending keeps the same list object, so a list shared with the
        // caller is emptied and refilled too.
        this.articles.clear();
        this.appendArticles(articles);
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        final Article article = articles.get(i);
        // 设置封面容器的高度
        viewHolder.coverContainer.getLayoutParams().height = coverHeight;
        String url = article.getCoverPath();
        if (url != null) {
            // Only the first comma-separated path is shown. split always returns at least one
            // element, so pathArray[0] exists even when there is no comma. A null path skips
            // loading.
            String[] pathArray = url.split(",");
            ImageLoader.load(context, pathArray[0], viewHolder.coverView, com.selveno.bdbase.R.mipmap.pic_loading,
                    com.selveno.bdbase.R.mipmap.pic_loading);
        }
        // The duration tag shows only for type 2 with showLongTag on, and getTimeLong is read as
        // milliseconds. The tag is hidden otherwise so that recycled cards don't keep it.
        if (article.getType() == 2 && showLongTag) {
            viewHolder.longTextView.setVisibility(View.VISIBLE);
            viewHolder.longTextView.setText(DurationFormatter.format(article.getTimeLong(),
                    TimeUnit.MILLISECONDS));
        } else {
            viewHolder.longTextView.setVisibility(View.GONE);
        }
        viewHolder.titleView.setText(article.getTitle());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final article is captured, so each card routes its own item's fields.
                RouteDispatcher.openArticle(article.getClientContentId(),
                        article.getDivcol(), article.getType(), article.getUrl(),
                        article.getChannelId(), context);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.live_new_article_item,
                viewGroup, false);
        return new LiveNewArticleAdapter.ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout coverContainer;
        public CornerImageView coverView;
        public FontTextView longTextView;
        public FontTextView titleView;

        public ViewHolder(View view) {
            super(view);
            coverContainer = view.findViewById(R.id.live_new_cover_container);
            coverView = (CornerImageView) view.findViewById(R.id.live_new_article_cover);
            longTextView = (FontTextView) view.findViewById(R.id.live_new_article_long);
            titleView = (FontTextView) view.findViewById(R.id.live_new_article_title);
        }
    }

}
