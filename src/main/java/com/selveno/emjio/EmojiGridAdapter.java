/*
 * A RecyclerView adapter that shows a list of drawable resource ids as images, one plain ImageView
 * per item, each full width and 23 dp tall with a 10 dp top margin. A tap on an image passes its
 * bound position to the EmojiClickListener, if one is set. setItems copies the given list, so
 * later changes to the caller's list are not seen.
 */
package com.selveno.emjio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.util.DisplayUtils;

public class EmojiGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public EmojiGridAdapter() {
    }

    public interface EmojiClickListener {
        void onClick(int pos);
    }


    public EmojiClickListener listener;

    public void setListener(EmojiClickListener listener) {
        this.listener = listener;
    }

    /**
     * Drawable resource ids, one per cell, each passed straight to setImageResource in
     * onBindViewHolder.
     */
    public List<Integer> items = new ArrayList<>();

    public void setItems(List<Integer> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        return new ImageViewHolder(imageView);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageView imageView = (ImageView) holder.itemView;
        // Layout params are rebuilt on every bind, with dp values turned into size values through
        // DisplayUtils.dpToPx.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(imageView.getContext(), 23.0F));
        params.topMargin = DisplayUtils.dpToPx(imageView.getContext(), 10.0F);
        imageView.setLayoutParams(params);
        Integer resId = items.get(position);
        imageView.setImageResource(resId);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the view is bound, so a tap reports the index this
                // view was last bound to.
                if (EmojiGridAdapter.getListener(EmojiGridAdapter.this) != null) {
                    EmojiGridAdapter.getListener(EmojiGridAdapter.this).onClick(position);
                }
            }
        });
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageViewHolder(ImageView itemView) {
            super(itemView);
        }
    }

    /**
     * The click handler reads the listener through this accessor each time, so a listener set
     * after binding is still used.
     */
    public static EmojiClickListener getListener(EmojiGridAdapter adapter) {
        return adapter.listener;
    }

}
