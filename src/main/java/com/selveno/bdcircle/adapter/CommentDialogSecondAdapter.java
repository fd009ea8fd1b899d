/*
 * Renders the reply rows nested inside one top-level comment row. The parent adapter creates one
 * per row holder and supplies its replies and listener through setItems and setListener. The same
 * own-comment rule as the parent applies: the saved user's replies hide the report button, and
 * others open a report dialog. Avatar, name and row taps go to the parent's CommentActionListener.
 */
package com.selveno.bdcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdcircle.R;
import com.selveno.bdcircle.entity.CommentItem;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdreport.views.ReportController;
import com.selveno.bdviews.image.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;
import time.TimeFormatter;

public class CommentDialogSecondAdapter extends RecyclerView.Adapter<CommentDialogSecondAdapter.ChildViewHolder> {
    public final ReportController reporter;
    /**
     * Null when no user is saved, in which case every reply shows the report button.
     */
    public String currentUserId;

    public Context context;
    /**
     * Replaced only in content, through setItems.
     */
    public List<CommentItem> items;
    /**
     * Set by the parent on each bind. While null, taps on avatar, name and row do nothing.
     */
    public CommentDialogFirstAdapter.CommentActionListener listener;

    public CommentDialogSecondAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();

        // Each child adapter builds its own ReportController with the same fixed arguments as the
        // parent adapter.
        this.reporter = new ReportController(context, 6, "1663225440690");

        User user = UserSave.getUser(context);
        if (user == null){
            return;
        }
        currentUserId = user.getId();
    }

    @Override
    public void onBindViewHolder(@NonNull ChildViewHolder holder, int position) {
        CommentItem item = items.get(position);
        ImageLoader.load(context, item.getUserPhoto(), holder.avatar);
        holder.userName.setText(item.getUserName());
        String formatTime = TimeFormatter.format(item.getCreateTime());
        holder.time.setText(formatTime);

        // Cleared explicitly so a recycled reply row doesn't show an earlier address.
        if (TextUtils.isEmpty(item.getAddress())){
            holder.address.setText("");
        }else {
            holder.address.setText(item.getAddress());
        }

        // Own replies hide the button and drop its listener. getUserId() must not be null here.
        if (item.getUserId().equals(currentUserId)){
            holder.reportButton.setVisibility(View.GONE);
            holder.reportButton.setOnClickListener(null);
        }else {
            holder.reportButton.setVisibility(View.VISIBLE);
            holder.reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reporter.showReportDialog(item.getId(), item.getDivcol());
                }
            });
        }

        holder.content.setText(item.getContent());

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    listener.onUserClick(item.getUserId());
                }
            }
        });

        holder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    listener.onUserClick(item.getUserId());
                }
            }
        });

        // A reply tap reports the reply itself through onItemClick, the same callback top-level
        // rows use.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onItemClick(item);
                }
            }
        });
    }

    @NonNull
    @Override
    public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.asdk_item_comment_child, parent, false);
        return new ChildViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<CommentItem> commentItems) {
        // A null list clears the data.
        items.clear();
        if (commentItems!=null) items.addAll(commentItems);
        notifyDataSetChanged();
    }

    public void setListener(CommentDialogFirstAdapter.CommentActionListener listener) {
        this.listener = listener;
    }

    public static class ChildViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public TextView userName;
        public TextView content;
        public TextView time;
        public ImageView reportButton;
        public TextView address;
        /**
         * Looks up the same view ids as the top-level comment row, in the reply layout.
         */
        public ChildViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_header);
            userName = itemView.findViewById(R.id.tv_user_name);
            content = itemView.findViewById(R.id.tv_content);
            time = itemView.findViewById(R.id.tv_time);
            reportButton = itemView.findViewById(R.id.report_btn);
            address = itemView.findViewById(R.id.tv_user_address);
        }
    }
}
