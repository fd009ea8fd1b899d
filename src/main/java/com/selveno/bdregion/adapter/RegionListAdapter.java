/*
 * Lists RegionItem regions with a logo, a name, a counts line and a follow button, and opens the
 * region main page when a row is tapped. Rows live in one final list, which setItems clears and
 * appendItems extends. A follow tap goes to the FollowRegionPresenter built in the constructor.
 * Its success callback does not change the row; it posts a RegionFollowEvent with the flipped
 * state on the default EventBus, and errors are shown as a toast. updateFollow writes an event's
 * state into the matching row and redraws the list.
 */
package com.selveno.bdregion.adapter;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.region3.FollowRegionPresenter;

import com.selveno.bdregion.R;
import com.selveno.bdregion.activity.RegionMainPageActivity;
import com.selveno.bdregion.entity.RegionItem;
import com.selveno.bdviews.image.CornerImageView;

import event.RegionFollowEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import clipboard.ClipboardUtil;

import toast.ToastUtil;

import image.ImageLoader;

public class RegionListAdapter extends RecyclerView.Adapter<RegionListAdapter.RegionViewHolder> {

    public final Context context;
    public final List items;
    public final FollowRegionPresenter followPresenter;

    public RegionListAdapter(Context context) {
        this.context = context;
        items = new ArrayList();
        followPresenter = new FollowRegionPresenter(context, null, new FollowRegionPresenter.FollowRegionCallback() {
            @Override
            public void onFollowed(String id) {
                // Post the toggled follow state of the matching region.
                for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
                    RegionItem item = (RegionItem) iterator.next();
                    if (item.getId().equals(id)) {
                        EventBus.getDefault().post(new RegionFollowEvent(id, item.getFollow() != 1));
                        break;
                    }
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * A null list is ignored and nothing is redrawn. Otherwise the new rows go after the existing
     * ones and the whole list is redrawn.
     */
    public void appendItems(List items) {
        if (items == null) {
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RegionViewHolder holder, int position) {

        RegionItem item = (RegionItem) items.get(position);
        ImageLoader.load(context, item.getPhoto(), holder.logoImage, com.selveno.bdbase.R.mipmap.pic_loading, com.selveno.bdbase.R.mipmap.pic_loading);
        holder.nameText.setText(item.getRegionName());
        holder.descText.setText(ClipboardUtil.formatCount(item.getFansNum()) + "人已关注 · " + ClipboardUtil.formatCount(item.getFansNum()) + "点赞");
        // The selected state and the label both come from the same flag, where 1 means followed.
        holder.followButton.setSelected(item.getFollow() == 1);
        if (item.getFollow() == 1) {
            holder.followButton.setText("已关注");
        } else {
            holder.followButton.setText("+ 关注");
        }
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followPresenter.follow(item.getId());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegionMainPageActivity.start(context, item.getId());

            }
        });
    }

    @Override
    public RegionViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.region_list_item, parent, false);
        return new RegionViewHolder(view);
    }

    /**
     * With a null argument the list is still cleared and redrawn empty.
     */
    public void setItems(List items) {
        this.items.clear();
        // Redraws once after clearing, and again inside appendItems when the new list is non-null.
        notifyDataSetChanged();
        appendItems(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Sets the first row with a matching id to 1 or 0 from the event. An event for an id not in
     * the list changes nothing but still triggers the full redraw.
     */
    public void updateFollow(RegionFollowEvent event) {
        for (Object obj : items) {
            RegionItem entry = (RegionItem) obj;
            if (entry.getId().equals(event.getId())) {
                entry.setFollow(event.isFollowed() ? 1 : 0);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public static class RegionViewHolder extends RecyclerView.ViewHolder {
        public CornerImageView logoImage;
        public TextView nameText;
        public TextView descText;
        public TextView followButton;

        public RegionViewHolder(View itemView) {
            super(itemView);
            logoImage = itemView.findViewById(R.id.region_item_logo);
            nameText = itemView.findViewById(R.id.region_item_name);
            descText = itemView.findViewById(R.id.region_item_desc);
            followButton = itemView.findViewById(R.id.region_item_follow);
        }
    }
}
