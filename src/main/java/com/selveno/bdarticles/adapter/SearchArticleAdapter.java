/*
 * Lists article search results as rows with title, source and formatted publish date; tapping a
 * row calls ArticleOpener.loadAndOpenArticle with the article's id and divcol. setResults replaces
 * the results and appendResults adds a further page with a range insert notice. Both ignore a null
 * list and keep a single final list that they change in place.
 */
package com.selveno.bdarticles.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.ArticleOpener;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdviews.text.FontTextView;

import common.DateFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章搜索适配器
 */
public class SearchArticleAdapter extends RecyclerView.Adapter<SearchArticleAdapter.ViewHolder> {
    /**
     * Final, so setResults and appendResults change this list in place instead of swapping the
     * reference.
     */
    public final List results = new ArrayList();   //结果数据
    public final Activity activity;   //活动

    public SearchArticleAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_search_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Article article = (Article) results.get(position);
        holder.titleText.setText(article.getTitle());
        holder.sourceText.setText(article.getSource());
        // A null publish time shows empty text rather than being passed to DateFormatter.
        holder.dateText.setText(article.getPublishedTime()==null?"":DateFormatter.format(article.getPublishedTime()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleOpener.loadAndOpenArticle(article.getId(),article.getDivcol(),activity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * 设置结果数据
     * @param list
     */
    public void setResults(List list){
        // A null list leaves the current results on screen, while an empty list clears them.
        if (list == null){
            return;
        }
        this.results.clear();
        this.results.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 添加更多结果数据
     * @param list
     */
    public void appendResults(List list){
        // A null page is ignored and no notice is sent.
        if (list == null){
            return;
        }
        this.results.addAll(list);
        // Start is the index of the first appended item.
        notifyItemRangeInserted(this.results.size()-list.size(),list.size());
    }

    /**
     * 搜索到的文章ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public FontTextView titleText;   //文章标题
        public FontTextView sourceText;   //文章来源
        public FontTextView dateText;    //文章时间

        public ViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.title);
            sourceText = view.findViewById(R.id.source);
            dateText = view.findViewById(R.id.date);
        }
    }
}
