/*
 * Binds Article objects into rows of the article_small_video_left layout. Each row has a rounded
 * cover image, the title, the date, and a source that falls back to the author. A click goes to
 * the OnArticleClickListener when one has been set with setListener, and otherwise opens the
 * article through RouteDispatcher.openArticle.
 */
package com.selveno.bdlive.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.hooks.RouteDispatcher;

import com.selveno.bdlive.R;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdviews.image.NiceImageView;

import java.util.ArrayList;
import java.util.List;

import clipboard.ClipboardUtil;
import date.DateHelper;

import window.LiveModule;

import image.ImageLoader;

/**
 * 左侧图片 右侧文字的适配器
 */
public class LeftVideoArticleAdapter extends RecyclerView.Adapter<LeftVideoArticleAdapter.ViewHolder> {

    private final Context context;
    /**
     * Holds Article objects. setArticles swaps in the caller's list itself.
     */
    private List articles = new ArrayList<>();
    private OnArticleClickListener listener;
    private final int maxLines;
    /**
     * Lets the host take over row clicks. A null listener restores the default routing.
     */
    public interface OnArticleClickListener {
        void onArticleClick(Article article);
    }
    public LeftVideoArticleAdapter(Context context) {
        this.context = context;
        // Read once from LiveModule and used as the title's maximum line count on every bind.
        maxLines = LiveModule.getInstance().getLineCount();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.article_small_video_left, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every element must be an Article, or this cast throws.
        final Article article = (Article) articles.get(position);
        holder.titleView.setMaxLines(maxLines);
        holder.titleView.setText(article.getTitle());
        String source = article.getSource();
        if (source == null | TextUtils.isEmpty(source)) {
            source = article.getAuthor();
        }
        if (source == null || "".equals(source)) {
            // Hidden here; the else branch makes a recycled holder's source visible again.
            holder.sourceView.setVisibility(View.GONE);
        } else {
            holder.sourceView.setVisibility(View.VISIBLE);
            holder.sourceView.setText(ClipboardUtil.toDisplayText(source));
        }
        // When the article has no published time, the date text is not set for this row.
        if (article.getPublishedTime() != null)
            holder.dateView.setText(new DateHelper(article.getPublishedTime()).format());
        // Loads the cover with corner radius 4, using pic_loading from the base module as the
        // placeholder.
        ImageLoader.loadRounded(context, article.getCoverPath(), holder.imageView, com.selveno.bdbase.R.mipmap.pic_loading, 4);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setting it after binding still affects
                // rows already on screen.
                if (listener != null) {
                    listener.onArticleClick(article);
                } else {
                    RouteDispatcher.openArticle(article.getClientContentId(), article.getDivcol(),
                            article.getType(), article.getUrl(), article.getChannelId(), context);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    public void setArticles(List articles) {
        // A null list is ignored and the current rows are kept.
        if (articles == null)
            return;
        this.articles = articles;
        notifyDataSetChanged();
    }

    public void setListener(OnArticleClickListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView sourceView;
        TextView dateView;
        NiceImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            sourceView = itemView.findViewById(R.id.source);
            dateView = itemView.findViewById(R.id.date);
            imageView = itemView.findViewById(R.id.image);
        }
    }

}
