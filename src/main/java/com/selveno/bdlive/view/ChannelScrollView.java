/*
 * Keeps its own copy of the channel list and one adapter that reads it, so setData and
 * setSpecialPage only change state and ask the adapter to rebind every row. The view type doubles
 * as the item layout id, so onCreateViewHolder inflates it directly, and switching specialPage
 * swaps the layout for all rows at once. A tap hands the tapped domain, plus a fresh copy of the
 * whole list, to the live screen.
 */
package com.selveno.bdlive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.Domain;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;
import window.LiveModule;

/**
 * A horizontal strip of a page's channels (icon and name); tapping one opens its live screen. A
 * special page uses the second item style.
 */
public class ChannelScrollView extends LinearLayout {

    /**
     * This list is never replaced. setData copies into it, so adding to or removing from the
     * caller's list does not reach the adapter until setData is called again.
     */
    private final List<Domain> channels = new ArrayList<>();
    private RecyclerView list;
    /**
     * Defaults to true, so the second item layout is used until setSpecialPage(false) is called.
     */
    private boolean specialPage = true;
    private ChannelAdapter adapter;

    public ChannelScrollView(Context context) {
        super(context);
        init(context);
    }

    public ChannelScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_channel_scroll, this);
        list = findViewById(R.id.channel_scroll_list);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new ChannelAdapter();
        list.setAdapter(adapter);
    }

    public void setSpecialPage(boolean specialPage) {
        this.specialPage = specialPage;
        adapter.notifyDataSetChanged();
    }

    public void setData(List<Domain> data) {
        channels.clear();
        // A null list just empties the strip.
        if (data != null) {
            channels.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    private static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.channel_icon);
            name = itemView.findViewById(R.id.channel_name);
        }
    }

    private class ChannelAdapter extends RecyclerView.Adapter<Holder> {

        @Override
        public int getItemViewType(int position) {
            // Using a layout resource id as the view type gives each of the two layouts its own
            // holder pool in RecyclerView.
            return specialPage ? R.layout.view_channel_scroll_item2 : R.layout.view_channel_scroll_item;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Domain domain = channels.get(position);
            holder.name.setText(domain.getShowName());
            ImageLoader.load(getContext(), domain.getCover(), holder.icon);
            // The list is copied at tap time, so the live screen is unaffected by a later setData.
            holder.itemView.setOnClickListener(v ->
                    LiveModule.openLive(domain, new ArrayList<>(channels), getContext(), false));
        }

        @Override
        public int getItemCount() {
            return channels.size();
        }
    }
}
