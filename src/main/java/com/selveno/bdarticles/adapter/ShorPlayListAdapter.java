/*
 * Shows short-play articles as two-column cards sized from the screen width, and keeps their
 * approve, collect and comment counts current through the default EventBus. The constructor
 * registers the adapter, and unregisterEventBus must be called by the owner when it is done with
 * it. Each event handler finds articles by client content id, changes the numbers in place and
 * rebinds that row. Tapping a card starts ShortPlayPlayerActivity with the whole article list and
 * the tapped position.
 */
package com.selveno.bdarticles.adapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.ShortPlayPlayerActivity;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdviews.image.CornerImageView;

import app.util.DisplayUtils;

import image.ImageLoader;

import event.ApproveEvent;
import event.CollectEvent;
import event.CommentSuccessEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class ShorPlayListAdapter extends RecyclerView.Adapter<ShorPlayListAdapter.ViewHolder> {
    public final Context context;   //上下文
    public ArrayList articles = new ArrayList();  //文章们
    public final int itemWidth;   //容器宽度

    public ShorPlayListAdapter(Context context,int screenWidth) {
        this.context = context;
        // Two cards share the width left after 34 dp of spacing, e.g. a 1080 px screen where 34 dp
        // is 102 px gives (1080-102)/2 = 489 px.
        this.itemWidth = (screenWidth-DisplayUtils.dpToPx(context,34.0F))/2;
        // The isRegistered check stops a second register call, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 追加更多的文章
     * @param articles
     */
    public void appendArticles(List articles){
        this.articles.addAll(articles);
        // Start index is the first new item, e.g. old size 10 with 4 added gives start 10 and
        // count 4.
        notifyItemRangeInserted(this.articles.size()-articles.size(),articles.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_short_play_art,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Article article = (Article) articles.get(position);
        holder.container.getLayoutParams().width = itemWidth;
        // The cover is 16:9 tall, e.g. width 489 gives 489*16/9 = 869 px after integer division.
        holder.coverImage.getLayoutParams().height = itemWidth*16/9;
        String coverPath = "";
        // A null cover path leaves coverPath empty, and only the first comma-separated entry is
        // used otherwise.
        if (article.getCoverPath()!=null){
            String [] paths = article.getCoverPath().split(",");
            if (paths.length>0){
                coverPath = paths[0];
            }
        }
        ImageLoader.load(context,coverPath,holder.coverImage,com.selveno.bdbase.R.mipmap.pic_loading,com.selveno.bdbase.R.mipmap.pic_loading);
        holder.titleText.setText(article.getTitle());
        holder.sourceText.setText(article.getSource());
        holder.approveCountText.setText(""+article.getApproveNum());
        //打开播放器
        holder.itemView.setOnClickListener((android.view.View v) -> {
            Intent intent = new Intent(context, ShortPlayPlayerActivity.class);
            // The player gets the full list plus the tapped position, so it can page through the
            // same items.
            intent.putParcelableArrayListExtra("data",articles);
            intent.putExtra("position",holder.getAbsoluteAdapterPosition());
            intent.putExtra("channelid",article.getChannelId());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return articles==null?0:articles.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public CornerImageView coverImage;  //封面视图
        public TextView titleText;   //标题
        public LinearLayout container;   //容器
        public TextView approveCountText;    //点赞数
        public TextView sourceText;   //来源

        public ViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.play_art_cover);
            titleText = view.findViewById(R.id.play_art_title);
            container = view.findViewById(R.id.play_art_container);
            approveCountText = view.findViewById(R.id.play_art_approve_count);
            sourceText = view.findViewById(R.id.play_art_source);
        }
    }

    /**
     * 设置文章
     * @param articles
     */
    public void setArticles(List articles) {
        // The argument must actually be an ArrayList because of this cast, and it is kept by
        // reference.
        this.articles = (ArrayList) articles;
        notifyDataSetChanged();
    }

    /**
     * Without this call the default EventBus keeps a reference to the adapter and goes on
     * delivering events to it.
     */
    public void unregisterEventBus(){
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doApproveSuccessEvent(ApproveEvent event){
        for (Object o : articles) {
            Article article = (Article) o;
            if (article.getClientContentId().equals(event.getContentId())) {
                article.setApproved(event.isApproved());
                article.setApproveNum(event.isApproved() ? article.getApproveNum() + 1L : article.getApproveNum() - 1L);
                // indexOf returns the first equal element in the list, and that index is the one
                // rebound.
                notifyItemChanged(articles.indexOf(article));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doCollectSuccessEvent(CollectEvent event){
        for (Object o : articles) {
            Article article = (Article) o;
            if (article.getClientContentId().equals(event.getContentId())) {
                article.setCollected(!event.isCancel());
                article.setCollectNum(event.isCancel() ? article.getCollectNum() - 1L : article.getCollectNum() + 1L);
                notifyItemChanged(articles.indexOf(article));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doCommentSuccessEvent(CommentSuccessEvent event){
        for (Object o : articles) {
            Article article = (Article) o;
            if (article.getClientContentId().equals(event.getContentId())) {
                article.setCommentNum(article .getCommentNum() + 1L);
                notifyItemChanged(articles.indexOf(article));
            }
        }
    }
}
