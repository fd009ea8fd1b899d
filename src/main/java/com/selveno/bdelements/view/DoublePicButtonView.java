/*
 * Shows a two-column grid of image buttons, each opening its item's link when tapped. setData
 * computes one shared image height from the parent's width, stores the list and notifies the
 * adapter; a null or empty list hides the view instead. The adapter reads the outer items,
 * itemHeight and context fields at bind time. So itemHeight must be set before the notify, as
 * setData does, or images bind with the old height.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.IconItem;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;
import com.selveno.bdviews.image.CornerImageView;

import java.util.ArrayList;
import java.util.List;

import app.hooks.RouteDispatcher;
import app.util.DisplayUtils;
import image.ImageLoader;

/**
 * 通用的图片 类型按钮
 */
public class DoublePicButtonView extends LinearLayout {

    public Context context;

    public RecyclerView buttonList;

    public PicAdapter adapter;

    public List<IconItem> items = new ArrayList<>();

    /**
     * Zero until setData runs; applied as the fixed height of every image when it is bound.
     */
    public int itemHeight;

    public DoublePicButtonView(Context context) {
        this(context, null);
    }

    public DoublePicButtonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoublePicButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DoublePicButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_double_pic_button, this);
        buttonList = findViewById(R.id.button_list);
        adapter = new PicAdapter();
        buttonList.setAdapter(adapter);
        buttonList.setLayoutManager(new GridLayoutManager(context, 2));
        // Two spans with an 8-unit gap between cells.
        buttonList.addItemDecoration(new SpaceItemDecoration(8));
    }

    /**
     * Height is (parentWidth - 32dp in px) * 140 / 686, truncated. Example: parentWidth 1080 and a
     * 32dp value of 96 px give 984 * 140 / 686 = 200.8, stored as 200. A later call with items
     * does not make a hidden view visible again.
     */
    public void setData(List<IconItem> items, int parentWidth) {
        if (items == null || items.isEmpty()) {
            setVisibility(GONE);
        } else {
            itemHeight = (int) ((parentWidth - DisplayUtils.dpToPx(context, 32.0F)) * 140.0d / 686);
            this.items = items;
            adapter.notifyDataSetChanged();
        }
    }

    public class PicAdapter extends RecyclerView.Adapter<PicViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull PicViewHolder holder, int position) {
            bindItem(holder, position);
        }

        /**
         * New LayoutParams are built on each bind so a recycled holder picks up the current
         * itemHeight. The image fills the cell's width.
         */
        public void bindItem(PicViewHolder holder, int position) {
            IconItem item = items.get(position);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
            holder.pic.setLayoutParams(params);
            ImageLoader.load(context, item.getIcon(), holder.pic,
                    com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
            holder.itemView.setOnClickListener(v -> onItemClick(item, v));
        }

        /**
         * Passes the tapped item's link and the stored context to RouteDispatcher.openLink; the
         * view argument is unused.
         */
        public final void onItemClick(IconItem item, View v) {
            RouteDispatcher.openLink(item.getLink(), context);
        }

        @NonNull
        @Override
        public PicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.double_pic_button_item, parent, false);
            return new PicViewHolder(view);
        }

        @Override
        public int getItemCount() {
            if (items == null) return 0;
            return items.size();
        }
    }

    /**
     * Resolves the single image view once per inflated cell.
     */
    public static class PicViewHolder extends RecyclerView.ViewHolder {
        public CornerImageView pic;

        public PicViewHolder(@NonNull View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.double_button_pic);
        }
    }
}
