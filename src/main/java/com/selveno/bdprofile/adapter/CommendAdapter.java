/*
 * Shows recommended users as line or square cells, each with an avatar, a name, a signature and a
 * follow button. A single FollowPresenter, built in the constructor, sends every follow request
 * from the rows. On success it posts a FollowEvent on the default EventBus carrying the user id
 * and the current time. On error it shows the message as a toast. The adapter does not change any
 * row after a follow, so each label reflects getFollow() of the items last bound.
 */
package com.selveno.bdprofile.adapter;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.hooks.RouteDispatcher;
import app.login.FollowPresenter;

import com.selveno.bdprofile.R;
import com.selveno.bdprofile.entity.CommendUserItem;
import com.selveno.bdviews.image.CircleImageView;

import event.FollowEvent;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtil;

import image.ImageLoader;

public class CommendAdapter extends RecyclerView.Adapter<CommendAdapter.CommendViewHolder> {

    public final Context context;
    public final boolean compact;
    public final FollowPresenter followHelper;
    /**
     * Raw list of CommendUserItem objects; onBindViewHolder casts each element, so an element of
     * another type fails with a ClassCastException when its row is bound.
     */
    public List items = new ArrayList();
    /**
     * Picks the cell layout: 1 inflates the square item, and every other value inflates the line
     * item.
     */
    public int layoutType;

    public CommendAdapter(Context context, int layoutType, boolean compact) {
        this.context = context;
        this.layoutType = layoutType;
        this.compact = compact;
        // The position argument is not used here; other screens learn of the follow only through
        // the posted event.
        followHelper = new FollowPresenter(new FollowPresenter.FollowView() {
            @Override
            public void onFollowed(String id, int position) {
                EventBus.getDefault().post(new FollowEvent(id, System.currentTimeMillis()));
            }

            @Override
            public void error(int i, String msg) {
                ToastUtil.show(msg);
            }
        },null,context);
    }

    @NonNull
    @Override
    public CommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = R.layout.element_user_commend_line_item;
        if (layoutType == 1) {
            layoutId = R.layout.element_user_commend_square_item;
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new CommendAdapter.CommendViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CommendViewHolder holder, int position) {
        CommendUserItem item = (CommendUserItem) items.get(position);

        ImageLoader.load(context, item.getPhoto(), holder.avatar, R.mipmap.not_logged_in_icon, R.mipmap.not_logged_in_icon);
        holder.nameText.setText(item.getName());
        holder.describeText.setText(item.getAutograph());

        // Only a follow value of exactly 1 counts as followed and gets the gray background; 0 or
        // any other value shows the follow label on the theme background.
        if (item.getFollow() == 1) {
            holder.followButton.setText("已关注");
            holder.followButton.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.btn_bg_gray, context.getTheme()));
        } else {
            holder.followButton.setText("关注");
            holder.followButton.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.btn_bg_theme, context.getTheme()));
        }

        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position is read at click time rather than captured at bind, because rows can
                // move after binding; the request always passes 1 as the follow flag.
                sendFollowRequest(item.getId(), holder.getAbsoluteAdapterPosition(), 1);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteDispatcher.openLiveRoom(context, item.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Passes straight to the shared presenter, whose callbacks above handle the outcome.
     */
    public final void sendFollowRequest(String id, int position,int follow) {
        followHelper.follow(id, position, follow);
    }

    /**
     * Keeps the given list itself rather than a copy, so changes the caller makes to it show on
     * the next bind; the full refresh redraws every row.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public static class CommendViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public TextView nameText;
        public TextView describeText;
        public TextView followButton;

        public CommendViewHolder(View itemView) {
            super(itemView);
            this.avatar = itemView.findViewById(R.id.headpic);
            this.nameText = itemView.findViewById(R.id.name);
            this.describeText = itemView.findViewById(R.id.describe);
            this.followButton = itemView.findViewById(R.id.follow_btn);
        }
    }
}
