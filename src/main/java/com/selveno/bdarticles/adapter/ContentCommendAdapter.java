/*
 * Shows a list of articles in a RecyclerView, choosing a text-only or picture row for each article
 * and a light or dark variant of that row from the darkTheme flag. getItemViewType turns each
 * article's style into a view type, onCreateViewHolder inflates the matching layout, and
 * ViewHolder finds its views by ids shared across those layouts. onBindViewHolder fills the title,
 * read count, source, date and first cover image, and makes a tap open the article through
 * ArticleOpener. The date and read-count switches are read from DeviceConfig once, in the
 * constructor, so a change to them shows only in a new adapter.
 */
package com.selveno.bdarticles.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.ArticleOpener;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.text.FontTextView;

import common.DateFormatter;
import config.DeviceConfig;

import clipboard.ClipboardUtil;

import java.util.List;

import clipboard.ClipboardUtil;
import image.ImageLoader;

public class ContentCommendAdapter extends RecyclerView.Adapter<ContentCommendAdapter.ViewHolder> {
    /**
     * Raw list whose every element must be an Article, because both binding and getItemViewType
     * cast to it.
     */
    public List articles;
    public final boolean showDate;
    public final boolean showReadNum;
    public final boolean darkTheme;

    public final Context context;

    public ContentCommendAdapter(Context context, List articles, boolean dark) {
        this.context = context;
        this.articles = articles;
        this.darkTheme = dark;
        // Read once here and reused on every bind, so rows do not query DeviceConfig each time.
        showDate = DeviceConfig.isShowDate(context);
        showReadNum = DeviceConfig.isShowReadNum(context);
    }

    /**
     * Keeps the caller's list reference rather than a copy, then rebinds every row; the list must
     * not be null, because getItemCount calls size on it.
     */
    public void updateArticles(List articles) {
        this.articles = articles;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            // Type 1 is what getItemViewType returns for style 0, so this inflates the row without
            // a picture.
            case 1:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(darkTheme ? R.layout.element_content_list_nopic_dark_item : R.layout.element_content_list_nopic_item, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(darkTheme ? R.layout.element_content_list_dark_item : R.layout.element_content_list_item, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final Article article = (Article) articles.get(position);
        holder.title.setText(article.getTitle());
        // A view set to GONE here is made visible again when a recycled holder is bound to an
        // article that has that value.
        if (showReadNum && article.getReadedNum() != null) {
            holder.readNum.setVisibility(View.VISIBLE);
            holder.readNum.setText(ClipboardUtil.formatCount(article.getReadedNum()) + "阅读");
        } else {
            holder.readNum.setVisibility(View.GONE);
        }
        if (article.getSource() != null && !TextUtils.isEmpty(article.getSource())) {
            holder.source.setVisibility(View.VISIBLE);
            holder.source.setText(ClipboardUtil.toDisplayText(article.getSource()));
        } else {
            holder.source.setVisibility(View.GONE);
        }
        if (showDate && article.getPublishedTime() != null) {
            holder.date.setVisibility(View.VISIBLE);
            holder.date.setText(DateFormatter.format(article.getPublishedTime()));
        } else {
            holder.date.setVisibility(View.GONE);
        }
        // A cover loads only for picture rows (style not 0). coverPath may hold several
        // comma-separated paths and only the first is shown, e.g. "a.jpg,b.jpg" loads "a.jpg".
        // pic_loading is passed for both image arguments.
        if (article.getCoverPath() != null && article.getStyle() != 0 && !TextUtils.isEmpty(article.getCoverPath())) {
            String cover = article.getCoverPath().split(",")[0];
            ImageLoader.load(context, cover, holder.cover, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
        }

        holder.itemView.setOnClickListener(v -> openArticle(article, v));
    }

    private void openArticle(Article article, View v) {
        ArticleOpener.openArticle(article, context);
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public int getItemViewType(int position) {
        Article article = (Article) articles.get(position);
        // Style 0 gives type 1 (no picture) and any other style gives type 0, e.g. style 3 gives
        // 0.
        return article.getStyle() != 0 ? 0 : 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CornerImageView cover;
        public FontTextView title;
        public TextView source;
        public TextView date;
        public TextView readNum;

        public ViewHolder(View itemView) {
            super(itemView);
            cover = (CornerImageView) itemView.findViewById(R.id.image);
            title = (FontTextView) itemView.findViewById(R.id.title);
            source = (TextView) itemView.findViewById(R.id.source);
            date = (TextView) itemView.findViewById(R.id.date);
            readNum = (TextView) itemView.findViewById(R.id.readnum);
        }
    }
}
