/*
 * Fills a RecyclerView with RegionItem rows, each showing a photo, a name and a follower count,
 * and opens RegionMainPageActivity with the tapped row's id. The adapter keeps its own list:
 * setItems replaces it and appendItems extends it, and both then refresh the whole view.
 * onCreateViewHolder inflates the row layout, FollowedViewHolder looks up its three views once,
 * and onBindViewHolder only fills them.
 */
package com.selveno.bdregion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdregion.R;
import com.selveno.bdregion.activity.RegionMainPageActivity;
import com.selveno.bdregion.entity.RegionItem;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

/**
 * Followed regions on the follow tab; a row opens the region's home page.
 */
public class RegionFollowViewAdapter extends RecyclerView.Adapter<RegionFollowViewAdapter.FollowedViewHolder> {
    public final Context context;
    /**
     * Callers' lists are copied in with addAll and never kept, so later changes to those lists do
     * not reach the display until they are passed in again.
     */
    public final List<RegionItem> items = new ArrayList<>();

    public RegionFollowViewAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<RegionItem> items) {
        // Clearing first makes this a full replace. A null argument leaves the list empty rather
        // than failing.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<RegionItem> items) {
        // A null page is ignored without a refresh, so the current rows stay as they are.
        if (items == null) {
            return;
        }
        this.items.addAll(items);
        // Refreshes every row rather than only the appended range.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FollowedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FollowedViewHolder(LayoutInflater.from(context).inflate(R.layout.region_follow_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FollowedViewHolder holder, int position) {
        final RegionItem item = items.get(position);
        ImageLoader.load(context, item.getPhoto(), holder.photo);
        holder.name.setText(item.getRegionName());
        // Shows fansNum followed by a fixed suffix; for example, 12 becomes "12人已关注".
        holder.fans.setText(item.getFansNum() + "人已关注");
        // The listener is set again on each bind, and item is final, so a click uses this row's id
        // even after the holder is reused for another position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegionMainPageActivity.start(context, item.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class FollowedViewHolder extends RecyclerView.ViewHolder {
        public ImageView photo;
        public TextView name;
        public TextView fans;

        public FollowedViewHolder(@NonNull View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.region_photo);
            name = itemView.findViewById(R.id.region_name);
            fans = itemView.findViewById(R.id.region_follow_count);
        }
    }
}
