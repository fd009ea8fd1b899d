/*
 * Shows a horizontally auto-scrolling strip of pictures and opens each picture's link on tap.
 * setData stores the list, converts the requested item size, refreshes the adapter, jumps to a
 * starting position and calls startPoll with a direction sign. The adapter reports a very large
 * item count and maps each position back onto the list by remainder, so the same pictures repeat
 * as the strip scrolls.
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
import com.selveno.bdelements.entity.LinePic;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.bdviews.list.AutoPollRecyclerView;

import java.util.List;

import app.hooks.RouteDispatcher;
import image.ImageLoader;
import app.util.DisplayUtils;

public class PicScrollView extends LinearLayout {

    public Context context;
    public PicScrollAdapter adapter;
    public AutoPollRecyclerView pollList;
    public List pics;
    /**
     * Item sizes in pixels; 0 keeps the item layout's own size.
     */
    public int itemWidth = 0;
    public int itemHeight = 0;

    public PicScrollView(Context context) {
        this(context, null);
    }

    public PicScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PicScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_pic_scroll, this);
        pollList = findViewById(R.id.pic_scroll_list);
        pollList.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new PicScrollAdapter();
        pollList.setAdapter(adapter);
    }

    /**
     * itemWidth and itemHeight are halved before dp conversion, so 300 becomes 150 dp. Values of 0
     * or less leave the earlier size unchanged rather than resetting it.
     */
    public void setData(List pics, int direction, int itemWidth, int itemHeight) {
        this.pics = pics;
        if (itemWidth > 0) {
            this.itemWidth = DisplayUtils.dpToPx(this.context, itemWidth / 2f);
        }
        if (itemHeight > 0) {
            this.itemHeight = DisplayUtils.dpToPx(this.context, itemHeight / 2f);
        }
        adapter.notifyDataSetChanged();

        int size = pics.size();
        if (size > 0) {
            // Starts at a multiple of the list size, so the first visible item is the first
            // picture and there is room to scroll back. With 3 pictures the start is 3 × 33 = 99,
            // which maps to index 0. With 200 pictures it is 200 × 1 = 200, also index 0.
            pollList.scrollToPosition(size * Math.max(100 / size, 1));
        }
        // direction 1 polls with 1, and any other value polls with -1.
        pollList.startPoll(direction == 1 ? 1 : -1);
    }

    public class PicScrollAdapter extends RecyclerView.Adapter<PicScrollHolder> {

        @NonNull
        @Override
        public PicScrollHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pic_scroll_item, viewGroup, false);
            PicScrollHolder holder = new PicScrollHolder(item);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull PicScrollHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives zero items, which also keeps bindItem from taking a
            // remainder by zero.
            if (pics == null || pics.isEmpty()) {
                return 0;
            }
            // 返回极大值以实现循环滚动，位置在 bindItem 中取模
            return Integer.MAX_VALUE;
        }

        public void bindItem(PicScrollHolder holder, int position) {
            // The remainder turns the large adapter position back into a list index; for example,
            // position 101 with 3 pictures is index 2.
            position %= pics.size();
            LinePic pic = (LinePic) pics.get(position);
            ViewGroup.LayoutParams layoutParams = holder.picView.getLayoutParams();
            if (itemWidth > 0) {
                layoutParams.width = itemWidth;
            }
            if (itemHeight > 0) {
                layoutParams.height = itemHeight;
            }
            ImageLoader.load(context, pic.getPic(), holder.picView, com.selveno.bdviews.R.mipmap.pic_loading, com.selveno.bdviews.R.mipmap.pic_loading);
            holder.itemView.setOnClickListener(v -> openPic(pic, v));
        }

        public final void openPic(LinePic pic, View v) {
            RouteDispatcher.openLink(pic.getLink(), PicScrollView.this.context);
        }
    }

    public static class PicScrollHolder extends RecyclerView.ViewHolder {

        public CornerImageView picView;

        public PicScrollHolder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.scroll_pic);
        }
    }
}
