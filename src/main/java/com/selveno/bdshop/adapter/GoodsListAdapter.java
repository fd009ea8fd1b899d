/*
 * Backs a RecyclerView of shop goods with a list the adapter owns. replaceGoods() swaps the whole
 * list, for a new query or a first page. addGoods() appends a later page and notifies only the
 * inserted range, so existing rows are not rebound. Each bound row captures its Goods item and
 * passes it to the click listener given at construction.
 */
package com.selveno.bdshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdshop.R;
import com.selveno.bdshop.entity.Goods;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

/**
 * Goods rows (picture, name, price, sales); a tap hands the goods to the listener.
 */
public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.GoodsHolder> {
    public final Context context;
    public final OnGoodsClickListener listener;
    /**
     * Callers change this list through replaceGoods or addGoods so the adapter is notified; the
     * lists passed in are copied into it, not retained.
     */
    public final List<Goods> goods = new ArrayList<>();

    public GoodsListAdapter(Context context, OnGoodsClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void replaceGoods(List<Goods> list) {
        goods.clear();
        goods.addAll(list);
        notifyDataSetChanged();
    }

    public void addGoods(List<Goods> list) {
        // start is the old size, so new rows take positions start to start+n-1. For example, 10
        // rows plus 10 more notifies an insert at 10 of 10 items.
        int start = goods.size();
        goods.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @NonNull
    @Override
    public GoodsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GoodsHolder(LayoutInflater.from(context).inflate(R.layout.goods_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsHolder holder, int position) {
        // The item is captured here, so a tap hands over the goods bound to this row at bind time.
        final Goods item = goods.get(position);
        ImageLoader.load(context, item.getPic(), holder.photo);
        holder.title.setText(item.getName());
        holder.price.setText(item.getPrice());
        // The sale count is appended to a fixed prefix without any number formatting.
        holder.saleCount.setText("已售" + item.getSaleCount());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGoodsClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    public interface OnGoodsClickListener {
        void onGoodsClick(Goods goods);
    }

    public static class GoodsHolder extends RecyclerView.ViewHolder {
        public ImageView photo;
        public TextView title;
        public TextView price;
        public TextView saleCount;

        public GoodsHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.photo);
            title = view.findViewById(R.id.title);
            price = view.findViewById(R.id.price);
            saleCount = view.findViewById(R.id.sale_count);
        }
    }
}
