/*
 * Shows recommended articles as cover-and-title cards, and each card opens DigitalArticleActivity
 * with its article and the source string given at construction. The adapter owns its list:
 * setArticles copies into it, and appendArticles adds to it with one insert notice per item.
 * postEvent posts an object through the ElementRenderer's event notifier and then rebinds every
 * row.
 */
package com.selveno.bdarticles.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.activity.DigitalArticleActivity;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.text.FontTextView;

import ui.builder.ElementRenderer;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecommedAdapter extends RecyclerView.Adapter<RecommedAdapter.ViewHolder> {
    public List articles = new ArrayList();
    public Context context;
    public final ElementRenderer eventBus = new ElementRenderer();
    public String source;

    public RecommedAdapter(Context context,String source) {
        this.context = context;
        this.source = source;
    }

    public void appendArticles(List articles){
        // A null batch adds nothing and only sends a change notice for the index equal to the
        // current size.
        if (articles==null){
            notifyItemChanged(this.articles.size());
            return;
        }
        // The old size, so the first inserted index follows the old last item, e.g. old size 5
        // with 3 added inserts 5, 6, 7.
        int position = this.articles.size();
        this.articles.addAll(articles);
        // Each new item gets its own insert notice; an empty batch sends none.
        if (articles.size()>0){
            for (int i = 0; i <articles.size() ; i++) {
                notifyItemInserted(position+i);
            }
        }
    }

    public List getArticles() {
        return articles;
    }

    @NonNull
    @Override
    public RecommedAdapter.ViewHolder onCreateViewHolder(@NonNull  ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_digital_recommed,parent,false);
        return new RecommedAdapter.ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull  RecommedAdapter.ViewHolder holder, int position) {
        Article article = (Article) articles.get(position);
        // Only the first comma-separated path is used, e.g. "a.jpg,b.jpg" loads "a.jpg"; a null or
        // empty cover path falls back to a fixed remote image.
        if (article.getCoverPath()!=null&&!article.getCoverPath().equals("")){
            String  path = article.getCoverPath().split(",")[0];
            ImageLoader.load(context,path,holder.coverImage,com.selveno.bdbase.R.mipmap.pic_loading,com.selveno.bdbase.R.mipmap.pic_loading);
        }else {
            ImageLoader.load(context,"https://cdn.portal.example/www/test/images/202310/zhanweitu.png",holder.coverImage,com.selveno.bdbase.R.mipmap.pic_loading,com.selveno.bdbase.R.mipmap.pic_loading);
        }
        holder.titleText.setText(article.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The article is captured at bind time, so a recycled view opens whatever article
                // it was last bound to.
                DigitalArticleActivity.launch(context,article,source);
            }
        });
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }
    public  static  class  ViewHolder  extends  RecyclerView.ViewHolder{
        public CornerImageView coverImage;   //封面
        public FontTextView titleText;   //标题

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.commend_image);
            titleText = itemView.findViewById(R.id.commend_title);
        }
    }
    /**
     * 设置新闻文章列表
     *
     * @param articles
     */
    public void setArticles(List articles) {
        // The contents are copied into the adapter's own list, so the caller's list is not kept;
        // the argument must not be null.
        this.articles.clear();
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }

    public  void  postEvent(Object object){
        // Every row is rebound after posting, so views bound before the event are refreshed.
        this.eventBus.getEventNotifier().post(object);
        notifyDataSetChanged();
    }
}
