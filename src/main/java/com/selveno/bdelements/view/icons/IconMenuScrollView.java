/*
 * Shows an icon menu as a horizontal strip that scrolls by itself and appears endless. setData
 * hides or sets the title, stores the items and the icon-title flag, and installs a new adapter.
 * It then jumps to a starting position that is a multiple of the item count and starts the
 * automatic scrolling. The adapter reports an effectively unbounded count and maps every position
 * back onto the item list with a modulo, so the same items repeat in both directions.
 */
package com.selveno.bdelements.view.icons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.view.ElementCommonTitle;
import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.Icon;
import com.selveno.bdelements.entity.IconItem;
import com.selveno.bdviews.adapter.decoration.HoriSpaceItemDecoration;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.list.AutoPollRecyclerView;

import java.util.List;

import app.hooks.RouteDispatcher;

import image.ImageLoader;

public class IconMenuScrollView extends LinearLayout {

    private ElementCommonTitle title;
    private AutoPollRecyclerView list;

    private Context context;
    private List<IconItem> items;
    /**
     * Copied from the icon in setData and read on every bind.
     */
    private boolean showIconTitle;

    public IconMenuScrollView(Context context) {
        this(context, null);
    }

    public IconMenuScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconMenuScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor funnels here. The four-argument super constructor exists from API level
     * 21.
     */
    public IconMenuScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * The layout manager and spacing decoration are set once here, so setData only replaces the
     * adapter.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_scroll_icon, this);
        title = findViewById(R.id.title);
        list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.addItemDecoration(new HoriSpaceItemDecoration(16));
    }

    public void setData(Icon icon) {

        if(icon.getShowTitle() != 1) {
            title.setVisibility(GONE);
        } else {
            title.setTitle(icon.getTitle());
        }
        items = icon.getItems();
        showIconTitle = icon.isShowIconTitle();
        ScrollAdapter rcAdapter = new ScrollAdapter();
        list.setAdapter(rcAdapter);
        // Start away from position 0 so the endless list can also be scrolled backwards
        if (!items.isEmpty()) {
            // The target is a multiple of the item count, so the strip opens on the first item.
            // For example, 7 items give 100/7 = 14, so position 98, and 98 % 7 = 0. With 150
            // items, max(0, 1) = 1, so the position is 150.
            list.scrollToPosition(items.size()*(Math.max(100/items.size(), 1)));
        }
        // Called after the adapter and start position are in place. For an empty list it still
        // runs, while the adapter reports no items.
        list.start();
    }

    private class ScrollAdapter extends RecyclerView.Adapter<ScrollViewHolder> {

        @NonNull
        @Override
        public ScrollViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.element_icon_scroll_item, viewGroup, false);
            return new ScrollViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ScrollViewHolder viewHolder, int i) {
            bindItem(viewHolder, i);
        }

        private void openLink(IconItem item, View view) {
            RouteDispatcher.openLink(item.getLink(), context);
        }

        private void bindItem(ScrollViewHolder holder, int position) {
            // Maps the unbounded adapter position onto the real list. For example, position 100
            // with 7 items binds item 2.
            position = position%items.size();
            final IconItem item = items.get(position);
            // The same loading drawable is passed in both drawable slots.
            ImageLoader.load(context, item.getIcon(), holder.image,
                    com.selveno.bdviews.R.mipmap.pic_loading, com.selveno.bdviews.R.mipmap.pic_loading);
            holder.text.setText(item.getTitle());
            // Set both ways on every bind, so a recycled holder does not keep the visibility from
            // an earlier bind.
            holder.text.setVisibility(showIconTitle ? VISIBLE : GONE);
            holder.itemView.setOnClickListener((view)->openLink(item, view));
        }

        @Override
        public int getItemCount() {
            // Reporting zero for an empty list also keeps bindItem from ever taking a modulo by
            // zero.
            if(items.isEmpty()) {
                return 0;
            }
            // Effectively endless; positions wrap around the item list
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Holds the icon image and label of one strip cell, looked up once per inflated cell.
     */
    private static class ScrollViewHolder extends RecyclerView.ViewHolder {

        private BaseImageView image;
        private TextView text;

        public ScrollViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            text = itemView.findViewById(R.id.text);
        }
    }
}
