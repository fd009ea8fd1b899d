/*
 * Shows a list of fan users, each with an avatar, a name, a formatted fan count, a signature and a
 * follow button. The button is hidden on the signed-in user's own row. A tap on it plays a short
 * pulse animation and sends a follow request through the FollowPresenter made in the constructor.
 * On success, the presenter callback finds the user by id, flips the stored follow value and
 * redraws only that row; errors are shown as a toast. replaceUsers and addUsers copy the caller's
 * users into the adapter's own list.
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

public class FansAdapter extends RecyclerView.Adapter<FansAdapter.FansViewHolder> {

    public final List<UserSimple> users = new ArrayList<>();
    public final Context context;
    public final FollowPresenter followHelper;
    /**
     * Id of the signed-in user, read once when the adapter is built. It stays empty when no user
     * is stored, so the button then shows on every row whose id is not empty.
     */
    public String currentUserId = "";

    public FansAdapter(Context context) {
        this.context = context;
        User user = UserSave.getUser(context);
        if (user != null) {
            currentUserId = user.getId();
        }
        followHelper = new FollowPresenter(new FollowPresenter.FollowView() {
            @Override
            public void onFollowed(String id, int position) {
                //更新
                int index = -1;
                // The callback's position is ignored and the row is found by id. A list that
                // changed while the request was pending still updates the right user, and an id no
                // longer present is dropped without change.
                for (int i = 0; i < users.size(); i++) {
                    if (TextUtils.equals(id, users.get(i).getId())) {
                        index = i;
                        break;
                    }
                }
                if (index < 0) {
                    return;
                }
                // Toggles between 0 and 1: a follow value of 1 becomes 0, and 0 becomes 1.
                int newType = 1 - users.get(index).getFollow();
                users.get(index).setFollow(newType);
                notifyItemChanged(index);
            }

            @Override
            public void error(int i, String msg) {
                ToastUtil.show(msg);
            }
        },null,context);
    }

    /**
     * 刷新用户列表
     */
    public void replaceUsers(List<UserSimple> users) {
        // Clears first, then reuses addUsers, so both paths end in the same full refresh.
        this.users.clear();
        addUsers(users);
    }

    /**
     * 添加用户列表
     */
    public void addUsers(List<UserSimple> users) {
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    /**
     * Always passes 1 as the third argument to the presenter, whatever the row's current follow
     * state.
     */
    public final void sendFollowRequest(String id, int position) {
        followHelper.follow(id, position,1);
    }

    @NonNull
    @Override
    public FansViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fans_item, parent, false);
        return new FansAdapter.FansViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FansViewHolder holder, int position) {
        UserSimple user = users.get(position);
        ImageLoader.load(context, user.getPhoto(), holder.avatar, R.mipmap.not_logged_in_icon, R.mipmap.not_logged_in_icon);
        holder.nameText.setText(user.getName());
        holder.fansCountText.setText("粉丝数：" + ClipboardUtil.formatCount(user.getFans()));

        // TextUtils.isEmpty treats null and "" alike, so both get the placeholder text.
        if (TextUtils.isEmpty(user.getAutograph())) {
            holder.describeText.setText("TA没有填写个人简介");
        } else {
            holder.describeText.setText(user.getAutograph());
        }

        if (currentUserId.equals(user.getId())) {
            holder.subscribeButton.setVisibility(View.GONE);
        } else {
            holder.subscribeButton.setVisibility(View.VISIBLE);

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
                    // Position is read at click time; the presenter callback locates the row by id
                    // anyway.
                    sendFollowRequest(user.getId(), holder.getAdapterPosition());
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

    public static class FansViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView avatar;
        public TextView nameText;
        public TextView describeText;
        public TextView fansCountText;
        public Button subscribeButton;

        public FansViewHolder(View itemView) {
            super(itemView);

            this.avatar = itemView.findViewById(R.id.pic);
            this.nameText = itemView.findViewById(R.id.name);
            this.describeText = itemView.findViewById(R.id.describe);
            this.fansCountText = itemView.findViewById(R.id.fans_count);
            this.subscribeButton = itemView.findViewById(R.id.subscribe);
        }
    }
}
