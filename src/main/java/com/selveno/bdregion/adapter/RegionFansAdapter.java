/*
 * Shows RegionFollowUser rows in a RecyclerView, each with an avatar, a name, a signature line and
 * a follow button, and opens the user's live room when a row is tapped. setItems replaces the
 * shared items list and appendItems extends it, and every bind reads from that list by position. A
 * follow tap goes through the ActionManager built in the constructor. On a FOLLOW success it posts
 * a FollowEvent on the default EventBus and does not change a row itself. toggleFollow flips the
 * stored follow flag of matching rows and redraws the whole list.
 */
package com.selveno.bdregion.adapter;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.hooks.RouteDispatcher;
import app.region3.ActionManager;

import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdregion.R;
import com.selveno.bdregion.entity.RegionFollowUser;
import com.selveno.bdviews.image.CircleImageView;

import event.FollowEvent;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

public class RegionFansAdapter extends RecyclerView.Adapter<RegionFansAdapter.FansViewHolder> {

    public Context context;
    /**
     * Raw list of RegionFollowUser entries. onBindViewHolder and toggleFollow cast each element,
     * so an element of any other type throws ClassCastException there.
     */
    public List items;
    public ActionManager followPresenter;
    /**
     * Id of the saved user, read once in the constructor. It stays null when no user is saved, and
     * then no row hides its follow button.
     */
    public String userId;

    public RegionFansAdapter(Context context) {
        this.context = context;
        items = new ArrayList();
        User user = UserSave.getUser(context);
        if (user != null) {
            userId = user.getId();
        }
        // Only a FOLLOW success is acted on. The posted event carries the presenter's message and
        // the current time in milliseconds, and the empty error handler drops failures.
        followPresenter = new ActionManager(new ActionManager.Listener() {
            @Override
            public void onSuccess(ActionManager.ActionType action, String msg, int position) {
                if (action == ActionManager.ActionType.FOLLOW) {
                    EventBus.getDefault().post(new FollowEvent(msg, System.currentTimeMillis()));
                }
            }

            @Override
            public void error(int code, String errorMsg) {

            }
        }, null, context);
    }

    /**
     * New entries go after the existing rows, and the whole list is redrawn. setItems reuses this
     * method after clearing.
     */
    public void appendItems(List items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull FansViewHolder holder, int position) {

        RegionFollowUser item = (RegionFollowUser) items.get(position);
        ImageLoader.load(context, item.getPhoto(), holder.headPic, com.selveno.bdprofile.R.mipmap.not_logged_in_icon, com.selveno.bdprofile.R.mipmap.not_logged_in_icon);
        holder.nameText.setText(item.getName());
        // An empty signature and a lone "-" both fall back to the placeholder sentence.
        if (TextUtils.isEmpty(item.getAutograph()) || "-".equals(item.getAutograph())) {
            holder.describeText.setText("TA还没有设置个人简介");
        } else {
            holder.describeText.setText(item.getAutograph());
        }
        // The current user cannot follow themselves.
        if (userId != null && userId.equals(item.getId())) {
            // INVISIBLE keeps the button's space in the row. Clearing the listener stops a
            // recycled holder from keeping the follow action of a row it showed earlier.
            holder.followButton.setVisibility(View.INVISIBLE);
            holder.followButton.setOnClickListener(null);
        } else {
            if (item.getFollow() == 1) {
                holder.followButton.setSelected(true);
                holder.followButton.setText("已关注");
            } else {
                holder.followButton.setSelected(false);
                holder.followButton.setText("关注");
            }
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it is the row's current place even if
                    // rows moved after binding.
                    followPresenter.follow(item.getId(), holder.getAbsoluteAdapterPosition(), 1);
                }
            });
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteDispatcher.openLiveRoom(context, item.getId());
            }
        });
    }

    @NonNull
    @Override
    public FansViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.region_fans_item, parent, false);
        FansViewHolder holder = new FansViewHolder(view);
        return holder;
    }

    public static class FansViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView headPic;
        public TextView nameText;
        public TextView describeText;
        public TextView followButton;

        public FansViewHolder(@NonNull View itemView) {
            super(itemView);
            headPic = itemView.findViewById(R.id.headpic);
            nameText = itemView.findViewById(R.id.name);
            describeText = itemView.findViewById(R.id.describe);
            followButton = itemView.findViewById(R.id.follow_btn);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clears and then appends, so the list is redrawn once with only the new entries.
     */
    public void setItems(List items) {
        this.items.clear();
        appendItems(items);
    }

    /**
     * Flips the follow flag of every entry with this id, not just the first: 1 becomes 0 and 0
     * becomes 1. The whole list is then redrawn.
     */
    public void toggleFollow(String uid) {
        for (Object obj : items) {
            RegionFollowUser entry = (RegionFollowUser) obj;
            if (entry.getId().equals(uid)) {
                entry.setFollow(1 - entry.getFollow());
            }
        }
        notifyDataSetChanged();
    }
}
