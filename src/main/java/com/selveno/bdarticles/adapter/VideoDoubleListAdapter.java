/*
 * Shows video articles as equal-sized tiles, each two to a screen width, with a cover and a title.
 * Tapping either the cover or the title opens the article through ArticleOpener. The tile size is
 * computed once from the screen width in the constructor and applied to each cover when it is
 * bound. setArticles replaces the list, while appendArticles adds to it; both redraw every row.
 */
package com.selveno.bdarticles.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.ArticleOpener;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.text.FontTextView;

import app.util.DisplayUtils;
import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VideoDoubleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<com.selveno.bdarticles.entity.Article> articles = new ArrayList<>();
    public final int itemWidth,itemHeight;

    public VideoDoubleListAdapter(Activity activity){
        this.context = activity;
        // Half the screen width minus a 16.5 dp margin. For example, a 1080 px screen where the
        // margin comes to 50 px gives 540 - 50 = 490.
        this.itemWidth = DisplayUtils.getScreenWidth(activity)/2 - DisplayUtils.dpToPx(activity,16.5f);
        // Keeps a 342:242 width-to-height ratio, truncated to an int. For example, 490 gives 490 *
        // 242 / 342 = 346.7, which becomes 346.
        this.itemHeight = (int)((double) this.itemWidth * 1 / 342 * 242);
    }

    public static Context getContext(VideoDoubleListAdapter adapter){
        return adapter.context;
    }

    public void appendArticles(List<com.selveno.bdarticles.entity.Article> articles){
        if(articles == null) return;
        this.articles.addAll(articles);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return articles == null ? 0 : articles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The only view type is the layout id itself, which onCreateViewHolder inflates directly.
        // Every holder is therefore a DoubleVideoViewHolder, so the cast in onBindViewHolder
        // holds.
        return R.layout.double_video_item;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        com.selveno.bdarticles.entity.Article article = articles.get(i);
        VideoDoubleListAdapter.DoubleVideoViewHolder holder1 = (VideoDoubleListAdapter.DoubleVideoViewHolder) holder;
        holder1.title.setText(article.getTitle());
        holder1.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleOpener.openArticle(article,VideoDoubleListAdapter.this.context);
            }
        });

        holder1.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleOpener.openArticle(article,VideoDoubleListAdapter.this.context);
            }
        });

        // The cover size is reapplied on every bind, so recycled tiles always match the computed
        // size.
        ViewGroup.LayoutParams params = holder1.cover.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        holder1.cover.setLayoutParams(params);

        // The cover uses the loading image both as placeholder and on error.
        ImageLoader.load(this.context,
                article.getCoverPath(),
                holder1.cover,
                com.selveno.bdbase.R.mipmap.pic_loading,
                com.selveno.bdbase.R.mipmap.pic_loading);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new VideoDoubleListAdapter.DoubleVideoViewHolder(v);
    }

    public static class DoubleVideoViewHolder extends RecyclerView.ViewHolder{
        public CornerImageView cover;
        public FontTextView title;
        public DoubleVideoViewHolder(@NonNull View itemView) {
            super(itemView);

            cover = (CornerImageView) itemView.findViewById(R.id.image1);
            title = (FontTextView) itemView.findViewById(R.id.title1);
        }
    }

    /**
     * Copies into the adapter's own list and redraws everything.
     */
    public void setArticles(List<com.selveno.bdarticles.entity.Article> articles){
        this.articles.clear();
        this.articles.addAll(articles);
        this.notifyDataSetChanged();
    }
}
