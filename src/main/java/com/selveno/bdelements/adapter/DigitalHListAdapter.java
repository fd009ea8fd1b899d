/*
 * Binds a list of HorizontalDigital items to cards inflated from item_digital_horizontal, setting
 * each title and loading each cover through ImageLoader. A tap passes the item's url to the
 * listener given in the constructor, and a null listener makes taps do nothing. The list is kept
 * as given, not copied, so the caller's later changes show only once the adapter is notified.
 */
package com.selveno.bdelements.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.HorizontalDigital;

import java.util.List;

import image.ImageLoader;

/**
 * Cover-and-title cards of a digital video list; a tap reports the card's video url.
 */
public class DigitalHListAdapter extends RecyclerView.Adapter<DigitalHListAdapter.Holder> {
    public final Context context;
    public final List<HorizontalDigital> items;
    public final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(String url);
    }

    public DigitalHListAdapter(Context context, List<HorizontalDigital> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_digital_horizontal, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        HorizontalDigital item = items.get(position);
        holder.title.setText(item.getTitle());
        ImageLoader.load(context, item.getCover(), holder.cover);
        // The click listener is made at each bind and captures that position's item, so a recycled
        // card reports the url of the item it shows now.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(item.getUrl());
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        public final TextView title;

        /**
         * Looks up the views once per card, so binding doesn't search the view tree each time.
         */
        public Holder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            title = itemView.findViewById(R.id.title);
        }
    }
}
