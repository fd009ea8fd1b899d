/*
 * Binds Article objects into tiles of the live_new_article_item layout, each with a cover, a title
 * and, for type 2 articles, a duration label. The tile height is derived once from the screen
 * width passed to the constructor. The adapter owns its list: setArticles clears it and
 * addArticles appends the given elements, so the caller's list object is never held.
 */
package com.selveno.bdlive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.hooks.RouteDispatcher;
import app.util.DisplayUtils;

import com.selveno.bdlive.R;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdviews.image.CornerImageView;

import config.DeviceConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import util.DurationFormatter;

import image.ImageLoader;

public class LiveNewArticleAdapter extends RecyclerView.Adapter<LiveNewArticleAdapter.ViewHolder> {

    private final Context context;
    private int itemHeight;
    private List articles;
    private final boolean showLiveTime;

    public LiveNewArticleAdapter(Context context, int screenWidth) {
        this.context = context;
        this.articles = new ArrayList();
        // Integer math: (width - 36dp) / 2 gives a half-width column, and * 10 / 17 sets the
        // height at 10/17 of it. For example, width 1080 at density 3: (1080 - 108) / 2 = 486,
        // then 4860 / 17 = 285px.
        itemHeight = (screenWidth - DisplayUtils.dpToPx(context, 36)) / 2 * 10 / 17;
        // Read once from DeviceConfig. It gates the duration label for every row.
        this.showLiveTime = DeviceConfig.isLiveTimeSupported(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.live_new_article_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Article article = (Article) articles.get(position);
        // Sets the height on the container's existing LayoutParams instead of replacing them.
        holder.containerView.getLayoutParams().height = itemHeight;
        String coverPath = article.getCoverPath();
        if (coverPath != null) {
            // The cover path can list several comma-separated urls, and only the first is shown.
            String[] arr = coverPath.split(",");
            ImageLoader.load(this.context, arr[0], holder.coverView, R.mipmap.pic_loading, R.mipmap.pic_loading);
        }
        // The duration is shown only for type 2 articles when live time is supported, and is
        // formatted from milliseconds. Every other row hides it, so recycled holders do not keep a
        // stale label.
        if (article.getType() == 2 && showLiveTime) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(DurationFormatter.format(article.getTimeLong(), TimeUnit.MILLISECONDS));
        } else {
            holder.timeView.setVisibility(View.GONE);
        }
        holder.titleView.setText(article.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteDispatcher.openArticle(article.getClientContentId(), article.getDivcol(),
                        article.getType(), article.getUrl(), article.getChannelId(), context);
            }
        });
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    public void addArticles(List articles) {
        // Appends to the adapter's own ArrayList and redraws every row.
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }

    public void setArticles(List articles) {
        // Clearing first turns the append into a full replacement of the rows.
        this.articles.clear();
        addArticles(articles);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView titleView;
        CornerImageView coverView;
        RelativeLayout containerView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            containerView = itemView.findViewById(R.id.live_new_cover_container);
            coverView = itemView.findViewById(R.id.live_new_article_cover);
            timeView = itemView.findViewById(R.id.live_new_article_long);
            titleView = itemView.findViewById(R.id.live_new_article_title);
        }
    }
}
