/*
 * Binds a list of Article objects into rows of the article_audio layout, showing the title, a
 * source that falls back to the author, and an optional date and read count. The selected content
 * id is read from session info when the adapter is built and replaced through updateSelected. Any
 * row whose client content id equals it is drawn as selected. A click goes through RouteDispatcher
 * to one of two screens, chosen by the withOrder flag. incrementReadNum bumps one row's count in
 * place after a read event.
 */
package com.selveno.bdlive.adapter;

import app.hooks.RouteDispatcher;
import app.reading.ReadStatus;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdlive.R;
import com.selveno.bdarticles.entity.Article;

import event.ContentSelectedEvent;
import event.ReadSuccessEvent;

import clipboard.ClipboardUtil;
import date.DateHelper;

import window.LiveModule;

import java.util.ArrayList;
import java.util.List;

public class AudioArticleAdapter
        extends RecyclerView.Adapter<AudioArticleAdapter.ViewHolder> {
    private final Context context;
    /**
     * Untyped list whose elements are cast to Article when bound. setArticles replaces this
     * reference with the caller's list.
     */
    private List articles = new ArrayList();
    private final boolean showDate;
    private final boolean showReadNum;
    /**
     * Taken once from LiveModule and applied to every title at bind time, so a later change in
     * LiveModule is not picked up by this adapter.
     */
    private final int maxLines;
    private final boolean withOrder;
    private String selectedId;

    public AudioArticleAdapter(Context context, boolean withOrder) {
        this.withOrder = withOrder;
        this.context = context;
        // Both flags come from the same ReadStatus call, so the date and the read count are always
        // shown or hidden together.
        this.showDate = ReadStatus.isArticleRead(context);
        this.showReadNum = ReadStatus.isArticleRead(context);
        maxLines = LiveModule.getInstance().getLineCount();
        loadSelectedId();
    }

    /**
     * Only a session record of type 0 supplies an id. Otherwise selectedId stays null, and
     * equals(null) is false, so no row starts out selected.
     */
    private void loadSelectedId() {
        ContentSelectedEvent selected = RouteDispatcher.getSessionInfo(context);
        if (selected != null && selected.getType() == 0)
            this.selectedId = selected.getContentId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.article_audio, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each element must be an Article, or this cast throws.
        final Article article = (Article) articles.get(position);
        holder.titleView.setMaxLines(maxLines);
        holder.titleView.setText(article.getTitle());
        String source = article.getSource();
        if (source == null | TextUtils.isEmpty(source))
            source = article.getAuthor();
        if (source == null || source.isEmpty()) {
            // Views are recycled, so the else branch makes a hidden source visible again.
            holder.sourceView.setVisibility(View.GONE);
        } else {
            holder.sourceView.setVisibility(View.VISIBLE);
            holder.sourceView.setText(ClipboardUtil.toDisplayText(source));
        }
        if (showDate) {
            if (article.getPublishedTime() != null)
                holder.dateView.setText(new DateHelper(article.getPublishedTime()).format());
        } else {
            holder.dateView.setVisibility(View.GONE);
        }
        if (showReadNum) {
            if (article.getReadedNum() != null)
                holder.readNumView.setText(ClipboardUtil.formatCount(article.getReadedNum()));
        } else {
            holder.readNumView.setVisibility(View.GONE);
        }
        // The lambda captures this row's article, so a recycled holder always opens the article it
        // was last bound to.
        holder.itemView.setOnClickListener(v -> openArticle(article, v));
        holder.itemView.setSelected(article.getClientContentId().equals(selectedId));
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    private void openArticle(Article article, View v) {
        // withOrder picks the live-setting route, which also takes the channel id and order time.
        // Otherwise the room-detail route gets the id, divcol, title, url and url type.
        if (withOrder) {
            RouteDispatcher.openLiveSetting(
                    context,
                    article.getClientContentId(), article.getDivcol(),
                    article.getTitle(), article.getUrl(), article.getChannelId(),
                    article.getOrdertime(), article.getUrlType());
        } else {
            RouteDispatcher.openRoomDetail(
                    context, article.getClientContentId(), article.getDivcol(),
                    article.getTitle(), article.getUrl(),
                    article.getUrlType());
        }
    }

    public void setArticles(List articles) {
        // A null list is ignored and the previous rows stay on screen.
        if (articles == null)
            return;
        this.articles = articles;
        notifyDataSetChanged();
    }

    /**
     * Type 0 sets the new selected id. Any other type replaces it with an empty string. Either way
     * every row is rebound so the selected state is redrawn.
     */
    public void updateSelected(ContentSelectedEvent event) {
        if (event.getType() == 0) {
            selectedId = event.getContentId();
        } else {
            selectedId = "";
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView sourceView;
        TextView dateView;
        TextView readNumView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            sourceView = itemView.findViewById(R.id.source);
            dateView = itemView.findViewById(R.id.date);
            readNumView = itemView.findViewById(R.id.readnum);
        }
    }

    /**
     * Scans the list in order and compares the event's content id with each row's client content
     * id. Only the matched position is rebound, and the new count shows only when showReadNum is
     * on.
     */
    public void incrementReadNum(ReadSuccessEvent event) {
        for (int i = 0; i < this.articles.size(); i++) {
            Article article = (Article) articles.get(i);
            if (event.getContentId().equals(((Article) articles.get(i)).getClientContentId())) {
                // A null count becomes one. Only the first row whose id matches is updated.
                article.setReadedNum(article.getReadedNum() == null ? 1 : article.getReadedNum() + 1);
                notifyItemChanged(i);
                break;
            }
        }
    }

}
