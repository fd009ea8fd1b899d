/*
 * Lists UserSearchItem users with an avatar, a name, a follower count and a follow button, and
 * opens the user's live room when a row is tapped. The adapter makes no follow request itself. A
 * follow tap passes the user id to the OnFollowClickListener set through setFollowClickListener,
 * and toggleFollow flips the stored flag afterwards. appendItems reports only the inserted rows,
 * while setItems swaps in the given list and redraws everything.
 */
package com.selveno.bdregion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.hooks.RouteDispatcher;

import com.selveno.bdregion.R;
import com.selveno.bdregion.entity.search.UserSearchItem;
import com.selveno.bdviews.image.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import clipboard.ClipboardUtil;

import image.ImageLoader;

public class UserSearchAdapter extends RecyclerView.Adapter<UserSearchAdapter.ViewHolder> {

    public final Context context;
    /**
     * Not final, because setItems replaces it with the caller's list object. From then on,
     * appendItems adds into that same object.
     */
    public List items;
    public OnFollowClickListener followClickListener;

    public UserSearchAdapter(Context context) {
        this.context = context;
        items = new ArrayList();
    }

    /**
     * A null list is ignored. Example: 3 rows plus 2 appended reports rows 3 and 4 as inserted.
     */
    public void appendItems(List items) {
        if (items == null) {
            return;
        }
        this.items.addAll(items);
        // The appended rows are reported as inserted from the old size.
        notifyItemRangeInserted(this.items.size() - items.size(), items.size());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        UserSearchItem item = (UserSearchItem) items.get(position);
        ImageLoader.load(context, item.getPhoto(), holder.headPic, com.selveno.bdprofile.R.mipmap.not_logged_in_icon, com.selveno.bdprofile.R.mipmap.not_logged_in_icon);
        holder.nameText.setText(item.getName());
        holder.fansText.setText("粉丝：" + ClipboardUtil.formatCount(item.getFansNum()));
        if (item.getFollow() == 1) {
            holder.followButton.setSelected(true);
            holder.followButton.setText("已关注");
        } else {
            holder.followButton.setSelected(false);
            holder.followButton.setText("关注");
        }
        // Both listeners capture this bind's item, so they are set on every bind to replace those
        // of a row the holder showed earlier.
        holder.followButton.setOnClickListener(view -> onFollowClicked(item, view));
        holder.itemView.setOnClickListener(view -> onItemClicked(item, view));
    }

    public final void onFollowClicked(UserSearchItem item, View view) {
        // With no listener set, the tap does nothing and the button state stays as it is.
        if (followClickListener != null) {
            followClickListener.onFollow(item.getId());
        }
    }

    public final void onItemClicked(UserSearchItem item, View view) {
        RouteDispatcher.openLiveRoom(context, item.getId());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_search_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView headPic;
        public TextView nameText;
        public TextView fansText;
        public TextView followButton;

        public ViewHolder(View itemView) {
            super(itemView);
            headPic = itemView.findViewById(R.id.headpic);
            nameText = itemView.findViewById(R.id.name);
            fansText = itemView.findViewById(R.id.fans);
            followButton = itemView.findViewById(R.id.follow);
        }
    }

    public void setItems(List items) {
        // A null list keeps the current rows untouched and triggers no redraw.
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    public void setFollowClickListener(OnFollowClickListener listener) {
        this.followClickListener = listener;
    }

    /**
     * Each row with this id flips 1 to 0 or 0 to 1 and is redrawn on its own. Duplicate ids are
     * all flipped.
     */
    public void toggleFollow(String id) {
        for (int i = 0; i < items.size(); i++) {
            UserSearchItem item = (UserSearchItem) items.get(i);
            if (item.getId().equals(id)) {
                item.setFollow(1 - item.getFollow());
                notifyItemChanged(i);
            }
        }
    }

    public interface OnFollowClickListener {
        void onFollow(String userId);
    }
}
