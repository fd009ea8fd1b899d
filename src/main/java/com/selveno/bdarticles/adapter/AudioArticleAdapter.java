/*
 * Lists audio articles in a RecyclerView with a single layout. Each row shows the title, the first
 * cover, the source or author and an optional duration, and the row matching the selected content
 * id is highlighted. setItems replaces the list, and appendItems grows it. The selection comes
 * from the session at construction and later from updateSelectedId, while incrementReadCount
 * raises the read count of the first matching article.
 */
package com.selveno.bdarticles.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.ArticleOpener;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.text.FontTextView;

import config.DeviceConfig;
import event.ContentSelectedEvent;
import event.ReadSuccessEvent;
import clipboard.ClipboardUtil;
import util.DurationFormatter;
import app.hooks.RouteDispatcher;
import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AudioArticleAdapter extends RecyclerView.Adapter<AudioArticleAdapter.ViewHolder> {
    public final Context context;
    /**
     * Decides only how a click opens the article, not what a row shows.
     */
    public final boolean mediaMode;
    public String selectedContentId;
    public final boolean showDuration;
    /**
     * setItems replaces this by the caller's own list, so appendItems afterwards adds into that
     * same list.
     */
    public List items = new ArrayList<>();

    public AudioArticleAdapter(Context context, boolean mediaMode) {
        this.mediaMode = mediaMode;
        this.context = context;
        this.showDuration = DeviceConfig.isShowTimeLong(context);
        loadSelectedContentId();
    }

    /**
     * Only a session of type 0 gives a selection. Otherwise the id stays null and no row is
     * highlighted.
     */
    private void loadSelectedContentId(){

        ContentSelectedEvent sessionInfo = RouteDispatcher.getSessionInfo(context);
        if (sessionInfo != null && sessionInfo.getType() == 0) {
            selectedContentId = sessionInfo.getContentId();
        }
    }




    public void appendItems(List items) {
        if (items == null) {
            return;
        }
        this.items.addAll(items);
        // The inserted range is exactly the appended positions, computed after addAll. For
        // example, 4 old items plus 3 new ones insert positions 4 to 6.
        notifyItemRangeInserted(this.items.size() - items.size(), items.size());

    }

    @Override
    public void onBindViewHolder(@NonNull AudioArticleAdapter.ViewHolder holder, int position) {
        // Every item is cast to Article.
        Article article = (Article) items.get(position);
        holder.titleView.setText(article.getTitle());
        ImageLoader.load(context, article.getFirstCover(),
                holder.coverView, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
        String source = article.getSource();
        // The source falls back to the author when it is null or empty. If both are missing, the
        // source view is hidden.
        if (source == null | TextUtils.isEmpty(source)) {
            source = article.getAuthor();
        }
        if (source == null || "".equals(source)) {
            holder.sourceView.setVisibility(View.GONE);
        } else {
            holder.sourceView.setVisibility(View.VISIBLE);
            holder.sourceView.setText(ClipboardUtil.toDisplayText(source));
        }
        // The length is in milliseconds. A null or zero length, or the setting being off, hides
        // the duration.
        if (article.getTimeLong() != null && article.getTimeLong() != 0 && this.showDuration) {
            holder.durationView.setVisibility(View.VISIBLE);
            holder.durationView.setText(DurationFormatter.format(article.getTimeLong(), TimeUnit.MILLISECONDS));
        } else {
            holder.durationView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(view -> openArticle(article, view));

        // A null selectedContentId matches no row.
        holder.itemView.setSelected(article.getClientContentId().equals(selectedContentId));

    }

    private void openArticle(Article article, View view) {
        // Media mode opens the article's link with ArticleOpener.openArticleLink. Otherwise the
        // article opens through ArticleOpener.openArticle.
        if(mediaMode){
            ArticleOpener.openArticleLink(this.context,article);
            return;
        }
        ArticleOpener.openArticle(article, context);
    }

    @NonNull
    @Override
    public AudioArticleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // viewType is ignored, because every row uses the same audio layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_audio2, parent, false);
        return new AudioArticleAdapter.ViewHolder(view);
    }

    public void setItems(List items) {
        // A null list keeps the current items and sends no notification.
        if (items == null) {
            return;
        }
        this.items = items;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public FontTextView titleView;
        public TextView sourceView;
        public CornerImageView coverView;
        public TextView durationView;
        public View dividerView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            sourceView = itemView.findViewById(R.id.source);
            coverView = itemView.findViewById(R.id.image);
            durationView = itemView.findViewById(R.id.time_long);
            dividerView = itemView.findViewById(R.id.divider_line);
            // The divider is hidden once per holder, so no row in this adapter shows one.
            dividerView.setVisibility(View.GONE);
        }
    }


    public void updateSelectedId(ContentSelectedEvent event) {

        // Type 0 selects the event's content id. Any other type sets an empty id, and every row is
        // then redrawn.
        if(event.getType() == 0){
            this.selectedContentId = event.getContentId();
        }else{
            this.selectedContentId = "";
        }
        notifyDataSetChanged();
    }

    public void incrementReadCount(ReadSuccessEvent event) {
        for(int i = 0; i< items.size();i++){
            Article article = (Article) items.get(i);
            if(event.getContentId().equals(((Article) items.get(i)).getClientContentId())){
                // A null count becomes one. Only the first match is updated.
                article.setReadedNum(article.getReadedNum() == null ? 1 : article.getReadedNum() + 1);
                notifyItemChanged(i);
                break;
            }
        }
    }

}
