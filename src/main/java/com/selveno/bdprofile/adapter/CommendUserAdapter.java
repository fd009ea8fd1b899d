/*
 * Lists recommended users with an avatar, a name, an optional reason line, and buttons to follow
 * or dismiss. It sends no follow requests itself: a follow tap goes to the OnFollowClickListener
 * set by the owner, with a code derived from the reason text. toggleFollow lets the owner flip a
 * user's local follow state by id. The adapter keeps its own list: addUsers appends to it,
 * replaceUsers rebuilds it, and the remove button shrinks it.
 */
package com.selveno.bdprofile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.hooks.RouteDispatcher;

import com.selveno.bdprofile.R;
import com.selveno.bdprofile.entity.CommendUser;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

public class CommendUserAdapter extends RecyclerView.Adapter<CommendUserAdapter.CommendUserViewHolder> {

    /**
     * Owned list; addUsers and replaceUsers copy the caller's elements into it and never keep the
     * caller's list.
     */
    public final List<CommendUser> users;
    /**
     * May stay null, in which case follow taps do nothing.
     */
    public OnFollowClickListener listener;
    public final Context context;

    public CommendUserAdapter(Context context) {
        this.context = context;
        this.users = new ArrayList<>();
    }

    public void setListener(OnFollowClickListener listener) {
        this.listener = listener;
    }

    /**
     * 添加新用户
     */
    public void addUsers(List<CommendUser> users) {
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    /**
     * 新推荐结果
     */
    public void replaceUsers(List<CommendUser> users) {
        this.users.clear();
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @NonNull
    @Override
    public CommendUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.commend_user_item, parent, false);
        return new CommendUserViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CommendUserViewHolder holder, int position) {
        CommendUser user = users.get(position);
        ImageLoader.load(context, user.getPhoto(), holder.avatar, R.mipmap.not_logged_in_icon, R.mipmap.not_logged_in_icon);
        holder.nameText.setText(user.getName());

        // Code for the reason shown in the row. It is 3 when the message contains 通讯录, 2 when it
        // contains 可能认识, and 1 otherwise, including an empty message. A message containing both
        // phrases gives 3, because the 通讯录 check runs first.
        int msgType = 1;
        if (!TextUtils.isEmpty(user.getMsg())) {
            holder.describeText.setText(user.getMsg());
            if (user.getMsg().contains("通讯录")) {
                msgType = 3;
            } else if (user.getMsg().contains("可能认识")) {
                msgType = 2;
            }
        }

        // The selected state and the label both follow isFollowed().
        if (user.isFollowed()) {
            holder.followButton.setSelected(true);
            holder.followButton.setText("已关注");
        } else {
            holder.followButton.setSelected(false);
            holder.followButton.setText("关注");
        }

        // Copied into a final local so the click listener can capture it.
        final int finalMsgType = msgType;
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Position is read at click time, and the listener gets whatever
                    // getAdapterPosition returns.
                    listener.onFollowClick(user.getId(), holder.getAdapterPosition(), finalMsgType);
                }
            }
        });

        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                // NO_POSITION means the holder is no longer tied to a data row, for example while
                // a removal is pending, so there is nothing to delete.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                users.remove(pos);
                notifyDataSetChanged();
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteDispatcher.openLiveRoom(context, user.getId());
            }
        });
    }

    /**
     * Scans the whole list and flips every entry whose id matches, refreshing each changed row;
     * with no match nothing changes. Each stored user's getId() must be non-null, since equals is
     * called on it.
     */
    public void toggleFollow(String id){
        for (int i = 0; i < users.size(); i++) {
            CommendUser u = users.get(i);
            if(u.getId().equals(id)){
                u.setFollowed(!u.isFollowed());
                notifyItemChanged(i);
            }
        }
    }

    public static class CommendUserViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView avatar;
        public TextView nameText;
        public TextView describeText;
        public TextView followButton;
        public BaseImageView removeButton;

        public CommendUserViewHolder(View itemView) {
            super(itemView);

            this.avatar = itemView.findViewById(R.id.headpic);
            this.nameText = itemView.findViewById(R.id.username);
            this.describeText = itemView.findViewById(R.id.describe);
            this.followButton = itemView.findViewById(R.id.follow);
            this.removeButton = itemView.findViewById(R.id.remove);
        }
    }

    public interface OnFollowClickListener {
        void onFollowClick(String uid, int position, int msgType);
    }
}
