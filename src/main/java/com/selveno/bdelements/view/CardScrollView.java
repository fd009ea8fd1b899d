/*
 * Shows a horizontal strip of cards built from a list of ScrollCardItem that wraps around without
 * end. The constructors chain to the four-argument one, which inflates the layout and gives the
 * list a horizontal LinearLayoutManager. setData sorts the items, installs a fresh CardAdapter,
 * jumps to a starting position and calls start on the list. The adapter reports Integer.MAX_VALUE
 * positions for any non-empty list and maps each one back to a real item by modulo, reading the
 * items and context fields of the outer view. Nothing binds until setData has run, since
 * getItemCount returns 0 while items is null.
 */
package com.selveno.bdelements.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.ScrollCardItem;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.list.AutoPollRecyclerView;
import com.selveno.bdviews.text.FontTextView;

import java.util.Collections;
import java.util.List;

import image.ImageLoader;
import app.hooks.RouteDispatcher;

public class CardScrollView extends LinearLayout {

    /**
     * Found in initView and given its layout manager there; its adapter is replaced on every
     * setData call.
     */
    public AutoPollRecyclerView list;

    /**
     * Sorted in place by setData and read directly by the adapter, so changing this list later
     * changes what already-bound positions map to.
     */
    public List<ScrollCardItem> items;

    /**
     * Kept from construction so the adapter can load images and open links without a parent view.
     */
    public Context context;

    public CardScrollView(Context context) {
        this(context, null);
    }

    public CardScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CardScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Must run once from the constructor: list stays null until the layout is inflated and found
     * by id.
     */
    public final void initView(Context context) {
        inflate(context, R.layout.view_card_scroll, this);
        this.context = context;
        list = findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        list.setLayoutManager(layoutManager);
    }

    /**
     * Each call builds a new adapter instead of notifying the old one, so the strip restarts from
     * the computed position; a null list throws at the sort.
     */
    public void setData(List<ScrollCardItem> items) {
        this.items = items;
        Collections.sort(this.items);
        CardAdapter adapter = new CardAdapter();
        list.setAdapter(adapter);
        // Starts a whole number of laps into the virtual list so position modulo size lands on
        // item 0 with cards on both sides. Example: 7 items give 7 * max(100 / 7, 1) = 7 * 14 =
        // 98, and 98 % 7 = 0. With 100 or more items the factor is 1. An empty list skips the
        // scroll, and Collections.sort above needs a mutable list whose items
        // are Comparable.
        if (!this.items.isEmpty()) {
            list.scrollToPosition(this.items.size() * Math.max((100 / this.items.size()), 1));
        }
        list.start();
    }

    /**
     * An inner, non-static class so binding can reach the outer items and context fields.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
            bindItem(holder, position);
        }

        /**
         * Example: with 7 items, adapter position 98 maps to item 0 and position 100 to item 2.
         * The click listener is set again on each bind, so a recycled holder opens the link of the
         * item it now shows.
         */
        public void bindItem(CardViewHolder holder, int adapterPosition) {
            // the adapter position wraps around the real list for endless scrolling
            int position = adapterPosition % items.size();
            ScrollCardItem item = items.get(position);
            ImageLoader.load(context, item.getCover(), holder.image,
                    com.selveno.bdviews.R.mipmap.pic_loading, com.selveno.bdviews.R.mipmap.pic_loading);
            holder.title.setText(item.getTitle());
            holder.subtitle.setText(item.getSubtitle());
            holder.date.setText(item.getDate());
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteDispatcher.openLink(item.getLink(), context);
                }
            });
        }

        @NonNull
        @Override
        public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.element_card_scroll_item, parent, false);
            return new CardViewHolder(view);
        }

        /**
         * Integer.MAX_VALUE gives the virtual endless length; returning 0 for a null or empty list
         * means bindItem never takes a modulo by zero.
         */
        @Override
        public int getItemCount() {
            if (items == null || items.size() == 0) {
                return 0;
            }
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Looks up the four child views by id once per inflated card, so binding avoids repeated
     * lookups.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {

        public BaseImageView image;

        public FontTextView title;

        public FontTextView subtitle;

        public FontTextView date;

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            date = itemView.findViewById(R.id.date);
        }
    }
}
