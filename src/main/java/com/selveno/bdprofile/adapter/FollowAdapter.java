/*
 * Shows the users being followed, each with an avatar, a name, a signature, a formatted fan count
 * and a follow toggle. The toggle is hidden on the signed-in user's own row. Taps pulse the button
 * and go through a private sendFollowRequest to the FollowPresenter built in the constructor. On
 * success, the callback flips the matching user's follow value and redraws only that row, trying
 * the reported position first and falling back to a search by id; errors become a toast.
 * replaceUsers and addUsers copy in the caller's users and redraw everything.
 */
package com.selveno.bdprofile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.hooks.RouteDispatcher;
import app.login.FollowPresenter;

import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdprofile.R;
import com.selveno.bdprofile.entity.UserSimple;
import com.selveno.bdviews.image.CircleImageView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.List;

import clipboard.ClipboardUtil;

import toast.ToastUtil;

import image.ImageLoader;

public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.FollowViewHolder> {

    /**
     * Rows are bound from this list by index, so any outside change to it must be followed by a
     * notify call.
     */
    public List<UserSimple> users = new ArrayList<>();
    public Context context;
    public FollowPresenter followHelper;
    /**
     * Empty until the constructor finds a stored user; compared with each row's id to hide the
     * button on the user's own row.
     */
    public String currentUserId = "";

    public FollowAdapter(Context context) {
        this.context = context;
        User user = UserSave.getUser(context);
        if (user != null) {
            currentUserId = user.getId();
        }
        followHelper = new FollowPresenter(new FollowPresenter.FollowView() {
            @Override
            public void onFollowed(String id, int position) {
                //更新
                if (position < 0 || position >= users.size()
                        || !TextUtils.equals(id, users.get(position).getId())) {
                    // Reaching here means the reported position is out of range or holds another
                    // id, for example because the list changed while the request was pending. If a
                    // tap at 3 finds its user now at 2, the check fails and this scan finds 2. An
                    // id not in the list ends the callback with no change.
                    position = -1;
                    for (int i = 0; i < users.size(); i++) {
                        if (TextUtils.equals(id, users.get(i).getId())) {
                            position = i;
                            break;
                        }
                    }
                    if (position < 0) {
                        return;
                    }
                }
                // Flips 1 to 0 and 0 to 1.
                int newType = 1 - users.get(position).getFollow();
                users.get(position).setFollow(newType);
                notifyItemChanged(position);
            }

            @Override
            public void error(int i, String msg) {
                ToastUtil.show(msg);
            }
        },null,context);
    }

    /**
     * Clears, then appends through addUsers, so both paths end in a full refresh.
     */
    public void replaceUsers(List<UserSimple> users) {
        this.users.clear();
        addUsers(users);
    }

    public void addUsers(List<UserSimple> users) {
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    private void sendFollowRequest(String id, int position) {
        // Always passes 1 as the third argument, whatever the row's current follow state.
        followHelper.follow(id, position,1);
    }

    @NonNull
    @Override
    public FollowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_item, parent, false);
        return new FollowAdapter.FollowViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FollowViewHolder holder, int position) {
        UserSimple user = users.get(position);

        ImageLoader.load(context, user.getPhoto(), holder.avatar, R.mipmap.not_logged_in_icon, R.mipmap.not_logged_in_icon);
        holder.nameText.setText(user.getName());
        // A null or empty signature shows the placeholder text.
        if(TextUtils.isEmpty(user.getAutograph())){
            holder.describeText.setText("TA没有填写个人简介");
        }else {
            holder.describeText.setText(user.getAutograph());
        }
        holder.fansCountText.setText("粉丝数："+ ClipboardUtil.formatCount(user.getFans()));

        if (currentUserId.equals(user.getId())) {
            holder.subscribeButton.setVisibility(View.GONE);
        } else {
            holder.subscribeButton.setVisibility(View.VISIBLE);

            // Only a follow value of exactly 1 shows the selected, followed state.
            if (user.getFollow() == 1) {
                holder.subscribeButton.setSelected(true);
                holder.subscribeButton.setText("已关注");
            } else {
                holder.subscribeButton.setSelected(false);
                holder.subscribeButton.setText("关注");
            }

            holder.subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YoYo.with(Techniques.Pulse)
                            .delay(0)
                            .duration(300)
                            .repeat(0)
                            .playOn(view);
                    // Position is read at tap time, which lets the callback's position check above
                    // match without a scan when the list has not changed in between.
                    sendFollowRequest(user.getId(),holder.getAdapterPosition());
                }
            });
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteDispatcher.openLiveRoom(context, user.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public static class FollowViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView avatar;
        public TextView nameText;
        public TextView describeText;
        public TextView fansCountText;
        public Button subscribeButton;

        public FollowViewHolder(View itemView) {
            super(itemView);

            this.avatar = itemView.findViewById(R.id.pic);
            this.nameText = itemView.findViewById(R.id.name);
            this.describeText = itemView.findViewById(R.id.describe);
            this.fansCountText = itemView.findViewById(R.id.fans_count);
            this.subscribeButton = itemView.findViewById(R.id.subscribe);
        }
    }
}
