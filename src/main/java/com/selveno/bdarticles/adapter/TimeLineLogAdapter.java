/*
 * Renders the articles of one timeline group as rows with a cover, title, source, read count and
 * duration. Tapping a row opens the article through ArticleOpener. Whether the count and duration
 * show is read from DeviceConfig once, when the adapter is built. TimeLineAdapter creates a new
 * instance on every bind, so these settings are re-read each time a group row is bound.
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
import clipboard.ClipboardUtil;
import util.DurationFormatter;
import image.ImageLoader;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class TimeLineLogAdapter extends RecyclerView.Adapter<TimeLineLogAdapter.ViewHolder> {
    /**
     * Stored as given, not copied, so it is the same list object the caller passed in.
     */
    public final List<com.selveno.bdarticles.entity.Article> logs;
    public final String defaultCover;
    public final Context context;
    public final boolean showReadNum;
    public final boolean showTimeLong;

    public TimeLineLogAdapter(List<com.selveno.bdarticles.entity.Article> logs, Context context,String defaultCover){
        this.logs = logs;
        this.context = context;
        // Both flags are fixed for the adapter's life, so a view hidden in onBindViewHolder never
        // needs to be shown again.
        this.showReadNum = DeviceConfig.isShowReadNum(context);
        this.showTimeLong = DeviceConfig.isShowTimeLong(context);
        this.defaultCover = defaultCover;
    }

    public static Context getContext(TimeLineLogAdapter adapter){
        return adapter.context;
    }

    @Override
    public void onBindViewHolder(@NonNull TimeLineLogAdapter.ViewHolder holder, int i) {
        com.selveno.bdarticles.entity.Article article = logs.get(i);
        // Cover order: the article's own cover, else the adapter's default cover, else the bundled
        // loading image. The same image is used as placeholder and error image.
        if (TextUtils.isEmpty(article.getCoverPath())) {
            if(TextUtils.isEmpty(this.defaultCover)){
                holder.cover.setImageResource(com.selveno.bdviews.R.mipmap.pic_loading);
            }else {
                ImageLoader.load(this.context,
                        this.defaultCover,
                        holder.cover,
                        com.selveno.bdviews.R.mipmap.pic_loading,
                        com.selveno.bdviews.R.mipmap.pic_loading);
            }
        }
        else {
            ImageLoader.load(this.context,
                    article.getCoverPath(),
                    holder.cover,
                    com.selveno.bdviews.R.mipmap.pic_loading,
                    com.selveno.bdviews.R.mipmap.pic_loading);
        }

        holder.title.setText(article.getTitle());
        if(showReadNum) holder.num.setText(ClipboardUtil.formatCount(article.getReadedNum()));
        else holder.num.setVisibility(View.GONE);

        // The stored duration is treated as milliseconds.
        if(showTimeLong) holder.timeLong.setText(DurationFormatter.format(article.getTimeLong(), TimeUnit.MILLISECONDS));
        else holder.timeLong.setVisibility(View.GONE);
        // A null source shows empty text, which also clears any text left from a recycled row.
        holder.region.setText(article.getSource() == null ? "" : article.getSource());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleOpener.openArticle(article,TimeLineLogAdapter.this.context);
            }
        });
    }

    @Override
    public TimeLineLogAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.time_line_log_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return this.logs.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CornerImageView cover;
        public FontTextView title;
        public TextView region,num,timeLong;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.time_line_log_cover);
            title = itemView.findViewById(R.id.time_line_log_title);
            region = itemView.findViewById(R.id.time_line_log_region);
            num = itemView.findViewById(R.id.time_line_log_num);
            timeLong = itemView.findViewById(R.id.time_line_log_time_long);
        }
    }
}
