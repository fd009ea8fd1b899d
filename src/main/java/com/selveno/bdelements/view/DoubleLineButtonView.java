/*
 * Shows a titled two-column grid of icon-and-label buttons, and each button opens its item's link
 * when tapped. initView wires one ButtonAdapter to the grid for the view's lifetime. setButtons
 * swaps in a new list and notifies that adapter, or hides the whole view when the list is null or
 * empty. The adapter reads the items and context fields of the outer view directly, so those
 * fields are the only state it binds from.
 */
package com.selveno.bdelements.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.view.ElementCommonTitle;
import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.IconItem;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;
import com.selveno.bdviews.image.CircleImageView;
import com.selveno.bdviews.list.NoScrollListview;

import java.util.ArrayList;
import java.util.List;

import app.hooks.RouteDispatcher;
import image.ImageLoader;

/**
 * 通用的icon ＋ 标题的按钮
 */
public class DoubleLineButtonView extends LinearLayout {

    public Context context;

    public ElementCommonTitle title;

    /**
     * Gets a two-span grid layout and 12-unit spacing in initView; the adapter is attached once
     * and never replaced.
     */
    public NoScrollListview buttonList;

    public ButtonAdapter adapter;

    /**
     * Starts as an empty list so getItemCount returns 0 before setButtons is called.
     */
    public List<IconItem> items = new ArrayList<>();

    public DoubleLineButtonView(Context context) {
        this(context, null);
    }

    public DoubleLineButtonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleLineButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DoubleLineButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_double_line_button, this);
        buttonList = findViewById(R.id.button_list);
        title = findViewById(R.id.button_title);
        adapter = new ButtonAdapter();
        buttonList.setAdapter(adapter);
        buttonList.setLayoutManager(new GridLayoutManager(context, 2));
        buttonList.addItemDecoration(new SpaceItemDecoration(12));
    }

    /**
     * titleType 1 sets a text title, 2 an image title, and any other value leaves the title
     * untouched. The empty branch hides the view, and the other branch does not set it visible
     * again. The list is kept by reference, not copied.
     */
    public void setButtons(List<IconItem> items, int titleType, String titleChild) {
        if (items == null || items.isEmpty()) {
            setVisibility(GONE);
        } else {
            this.items = items;
            if (titleType == 1) {
                title.setTitle(titleChild);
            } else if (titleType == 2) {
                title.setImageTitle(titleChild);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public class ButtonAdapter extends RecyclerView.Adapter<ButtonViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull ButtonViewHolder holder, int position) {
            bindItem(holder, position);
        }

        /**
         * Position indexes items directly, with no wrapping. The click listener is set again on
         * each bind, so a recycled holder opens the link of its current item.
         */
        public void bindItem(ButtonViewHolder holder, int position) {
            IconItem item = items.get(position);
            ImageLoader.load(context, item.getIcon(), holder.icon,
                    com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
            holder.title.setText(item.getTitle());
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteDispatcher.openLink(item.getLink(), context);
                }
            });
        }

        @NonNull
        @Override
        public ButtonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.double_button_item, parent, false);
            return new ButtonViewHolder(view);
        }

        /**
         * The null check guards against setButtons storing null; the empty case instead hides the
         * view.
         */
        @Override
        public int getItemCount() {
            if (items == null) return 0;
            return items.size();
        }
    }

    /**
     * Resolves the icon and title views once per inflated button.
     */
    public static class ButtonViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView icon;
        public TextView title;

        public ButtonViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.double_button_icon);
            title = itemView.findViewById(R.id.double_button_title);
        }
    }
}
