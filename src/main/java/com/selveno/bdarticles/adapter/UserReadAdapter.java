/*
 * Lists users with an avatar, a display name and a department, in the order they were added.
 * appendUsers adds to the list and redraws everything, and replaceUsers clears the list before
 * doing the same, so both paths end in one full refresh.
 */
package com.selveno.bdarticles.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.UserRead;
import com.selveno.bdviews.image.CircleImageView;
import com.selveno.bdviews.text.FontTextView;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UserReadAdapter extends RecyclerView.Adapter<UserReadAdapter.ViewHolder> {
    /**
     * Owned by the adapter. Incoming lists are copied into it, never stored.
     */
    public final List<com.selveno.bdarticles.entity.UserRead> users = new ArrayList<>();
    public final Context context;

    public UserReadAdapter(Context context){
        this.context = context;
    }

    public void appendUsers(List<com.selveno.bdarticles.entity.UserRead> users){
        this.users.addAll(users);
        // Redraws every row instead of only the inserted range.
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull UserReadAdapter.ViewHolder holder, int i) {
        com.selveno.bdarticles.entity.UserRead item = this.users.get(i);
        // The avatar uses the loading image both while it loads and if loading fails.
        ImageLoader.load(context,
                item.getHeadPic(),
                holder.head,
                com.selveno.bdbase.R.mipmap.pic_loading,
                com.selveno.bdbase.R.mipmap.pic_loading);
        holder.name.setText(item.getShowName());
        // An empty department clears the text, so a recycled row never shows the previous
        // user's department.
        if(!TextUtils.isEmpty(item.getDepartment())) holder.department.setText(item.getDepartment()); else holder.department.setText("");
    }

    @Override
    public UserReadAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_read_item, viewGroup, false);
        return new ViewHolder(v);
    }

    public void replaceUsers(List<com.selveno.bdarticles.entity.UserRead> users){
        this.users.clear();
        // Going through appendUsers means a replace triggers a single full refresh.
        appendUsers(users);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView head;
        public FontTextView name,department;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            head = itemView.findViewById(R.id.user_head);
            name = itemView.findViewById(R.id.user_name);
            department = itemView.findViewById(R.id.user_depart);
        }
    }
}
