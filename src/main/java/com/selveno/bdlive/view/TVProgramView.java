/*
 * Shows a grid of program entries fetched from a URL. setProgram builds a fresh item list and
 * adapter, computes the row height once layout has a width, and then asks a ListObserver to fetch;
 * the observer's callback fills the list and toggles this view's visibility. Each cell loads a
 * cover image, can overlay an animated APNG playing mark chosen by iconStyle, and on click calls
 * LiveModule.openLive with the whole list. The callback uses the items and adapter that setProgram
 * creates, so setProgram must run before any data arrives.
 */
package com.selveno.bdlive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.presenter.ListObserver;

import app.util.DisplayUtils;

import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.Domain;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.list.NoScrollListview;

import com.github.penfeizhou.animation.loader.AssetStreamLoader;

import java.util.ArrayList;
import java.util.List;

import window.LiveModule;

import image.ImageLoader;

public class TVProgramView extends LinearLayout {

    public Context context;
    public ListObserver loader;
    public TextView title;
    public NoScrollListview list;
    /**
     * Holds setProgram's needFix flag and is passed to openLive for every clicked item.
     */
    public boolean isLive;
    /**
     * Raw list shared by the adapter and the click handler; each setProgram call replaces it.
     */
    public List items;
    public ProgramAdapter adapter;
    public int iconStyle;
    /**
     * Stays unchanged when iconStyle is not 1 or 2.
     */
    public AssetStreamLoader playingIcon;

    public TVProgramView(Context context) {
        super(context);
        init(context);
    }

    public TVProgramView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TVProgramView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_tv_program, this);
        title = (TextView) findViewById(R.id.program_double_title);
        list = (NoScrollListview) findViewById(R.id.program_double_list);
        // Null or empty results hide the whole view rather than showing an empty grid; otherwise
        // the items are replaced and the grid is redrawn. Errors and finish are ignored, so
        // earlier content stays.
        loader = new ListObserver(context, null, new ListObserver.ItemsCallback() {
            @Override
            public void onItems(List data) {
                if (data == null || data.size() == 0) {
                    setVisibility(GONE);
                } else {
                    items.clear();
                    items.addAll(data);
                    adapter.notifyDataSetChanged();
                    setVisibility(VISIBLE);
                }
            }

            @Override
            public void error(int code, String message) {
            }

            @Override
            public void finish() {

            }
        });
    }

    public void setProgram(String url, boolean needFix, int spanCount, int iconStyle) {
        isLive = needFix;
        this.iconStyle = iconStyle;
        if (iconStyle == 1) {
            playingIcon = new AssetStreamLoader(context, "playing_pic.png");
        } else if (iconStyle == 2) {
            playingIcon = new AssetStreamLoader(context, "playing_white.png");
        }
        items = new ArrayList<>();
        adapter = new ProgramAdapter();
        list.setAdapter(adapter);
        list.setLayoutManager(new GridLayoutManager(context, spanCount));
        // Posted so getWidth returns the measured width after layout instead of 0.
        post(new Runnable() {
            @Override
            public void run() {
                int width = getWidth();
                int space = DisplayUtils.dpToPx(context, 10.0F);
                // Example at density 2 and width 1000 px: space is 20 and 4dp is 8, itemWidth is
                // (1000-8)/2 = 496, content is 456, 456*107/170 = 287 in integer math, so the
                // height is 287 + 40 = 327.
                if (spanCount == 2) {
                    int itemWidth = (width - DisplayUtils.dpToPx(context, 4.0F)) / 2;
                    // keep a 170:107 ratio for the content inside the item padding
                    int itemContent = itemWidth - space * 2;
                    int itemHeight = itemContent*107/170 + space * 2;
                    TVProgramView.this.itemHeight = itemHeight;
                } else {
                    // Any span count other than 2 divides the width by 3 and makes cells square.
                    int itemWidth = (width - DisplayUtils.dpToPx(context, 4.0F)) / 3;
                    itemHeight = itemWidth;
                }
            }
        });
        // Fetching starts only after items and the adapter exist, so the callback can fill them.
        loader.fetchList(url);
    }

    public int itemHeight;

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public CornerImageView logo;

        public BaseImageView playingMark;

        public ItemHolder(View root) {
            super(root);
            logo = (CornerImageView) root.findViewById(R.id.tv_list_logo);
            playingMark = (BaseImageView) root.findViewById(R.id.tv_list_playing);
        }
    }

    public class ProgramAdapter extends RecyclerView.Adapter {
        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.tv_program_list_item, parent, false);
            return new ItemHolder(root);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Each bind makes a new APNGDrawable from the shared loader and reapplies itemHeight,
         * because recycled holders keep the values from their previous binding.
         */
        public void bindItem(ItemHolder holder, final int position) {
            final Domain domain = (Domain) items.get(position);
            ImageLoader.load(context, domain.getCover(), holder.logo, R.mipmap.pic_loading, R.mipmap.pic_loading);
            if (iconStyle == 0) {
                holder.playingMark.setVisibility(GONE);
            } else {
                holder.playingMark.setVisibility(VISIBLE);
                APNGDrawable drawable = new APNGDrawable(playingIcon);
                holder.playingMark.setImageDrawable(drawable);
            }
            holder.itemView.getLayoutParams().height = itemHeight;
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the full list rather than just the clicked entry, together with
                    // isLive.
                    LiveModule.openLive(domain, (ArrayList) items, context, isLive);
                }
            });
        }
    }
}
