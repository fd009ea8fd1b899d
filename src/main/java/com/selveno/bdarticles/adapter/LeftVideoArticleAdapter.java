/*
 * Shows articles as rows with a rounded cover, title, source and date, using one layout and one
 * holder type. setArticles replaces the list, and appendArticles adds to it with a range insert.
 * onBindViewHolder fills each row, and a click goes to handleItemClick. handleItemClick defers to
 * an ArticleClickListener when one is set and otherwise opens the article with
 * ArticleOpener.openArticle.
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
import com.selveno.bdviews.image.NiceImageView;

import image.ImageLoader;
import clipboard.ClipboardUtil;
import date.DateHelper;

import java.util.ArrayList;
import java.util.List;

public class LeftVideoArticleAdapter extends RecyclerView.Adapter<LeftVideoArticleAdapter.ViewHolder> {

    /**
     * The list starts as an empty ArrayList so that appendArticles works before any setArticles
     * call. After setArticles, the caller's list is used directly and must accept addAll.
     */
    public List<Article> articles = new ArrayList<>();

    public final Context context;

    public ArticleClickListener listener;

    public interface ArticleClickListener {
        /**
         * 文章被点击时自定义处理
         */
        void onArticleClick(Article article);
    }

    public LeftVideoArticleAdapter(Context context) {
        this.context = context;
    }

    public void setArticles(List<Article> articles) {
        // A null list is ignored, and the current rows are kept.
        if (articles == null) {
            return;
        }
        this.articles = articles;
        notifyDataSetChanged();
    }

    public void setListener(ArticleClickListener listener) {
        this.listener = listener;
    }

    public void appendArticles(List<Article> articles) {
        if (articles == null) {
            return;
        }
        // With 10 rows and 5 appended, the size becomes 15 and the inserted range starts at 15 - 5
        // = 10 with a count of 5.
        this.articles.addAll(articles);
        // The range covers just the appended items, inserted from the old size.
        this.notifyItemRangeInserted(this.articles.size() - articles.size(), articles.size());
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Article article = articles.get(i);
        viewHolder.titleView.setText(article.getTitle());
        String source = article.getSource();
        if ((source == null | TextUtils.isEmpty(source))) {
            source = article.getAuthor();
        }
        if (source == null || source.isEmpty()) {
            // Hidden here; the else branch makes a recycled holder's source visible again.
            viewHolder.sourceView.setVisibility(View.GONE);
        } else {
            viewHolder.sourceView.setVisibility(View.VISIBLE);
            viewHolder.sourceView.setText(ClipboardUtil.toDisplayText(source));
        }
        if (article.getPublishedTime() != null) {
            // A null publish time skips formatting. DateHelper is built from the time and then
            // formats it.
            viewHolder.dateView.setText(new DateHelper(article.getPublishedTime()).format());
        }
        ImageLoader.loadRounded(context, article.getCoverPath(), viewHolder.imageView,
                com.selveno.bdbase.R.mipmap.pic_loading, 4);
        // The listener is rebound on every bind so that a recycled holder's click uses this row's
        // article.
        viewHolder.itemView.setOnClickListener(v -> handleItemClick(article, v));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.article_small_video_left,
                viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * A set listener fully replaces the default opening. Calling setListener(null) brings back
     * ArticleOpener.
     */
    private void handleItemClick(Article article, View v) {
        if (listener != null) {
            listener.onArticleClick(article);
        } else {
            ArticleOpener.openArticle(article, context);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        // 标题
        public TextView titleView;
        // 来源
        public TextView sourceView;
        // 日期
        public TextView dateView;
        // 视频封面图
        public NiceImageView imageView;

        public ViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
            sourceView = (TextView) view.findViewById(R.id.source);
            dateView = (TextView) view.findViewById(R.id.date);
            imageView = (NiceImageView) view.findViewById(R.id.image);
        }
    }
}
