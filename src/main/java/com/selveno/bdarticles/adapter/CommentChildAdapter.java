/*
 * Shows the replies under one top-level comment with an avatar, name, replied-to name, location,
 * content, an optional time and a report button. CommentAdapter creates a new instance for each
 * bind, passing the parent's children list and id, and then sets the listener. Every reply tap
 * hands the tapped reply to that listener together with the parent id, never the reply's own id.
 * The report button is hidden on replies by the user whose id UserSave held when the adapter was
 * built.
 */
package com.selveno.bdarticles.adapter;


import com.selveno.bdarticles.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.entity.Comment;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdreport.views.ReportController;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CircleImageView;

import config.DeviceConfig;

import java.util.List;

import date.DateHelper;

import image.ImageLoader;

public class CommentChildAdapter extends RecyclerView.Adapter<CommentChildAdapter.ViewHolder> {

    /**
     * The parent comment's children list, held by reference; it may be null, in which case
     * getItemCount returns 0.
     */
    public final List comments;
    public final Context context;
    public final boolean showTime;
    public final ReportController reporter;
    /**
     * Sent as the cid with every reply tap, whichever reply in this list was tapped.
     */
    public final String parentCommentId;
    /**
     * Set by CommentAdapter right after construction; while it is null, reply taps do nothing.
     */
    public CommentAdapter.OnCommentClickListener listener;
    /**
     * Stays null when no user is saved; equals(null) is then false, so every reply shows the
     * report button.
     */
    public String currentUserId;

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public CircleImageView headpicView;
        public TextView usernameView;
        public TextView contentView;
        public TextView timeView;
        public ImageView reportButton;
        public BaseImageView replyIconView;
        public TextView replyNameView;
        public TextView replyView;
        public TextView addressView;

        public ViewHolder(View view) {
            super(view);
            headpicView = view.findViewById(R.id.headpic);
            usernameView = view.findViewById(R.id.username);
            contentView = view.findViewById(R.id.content);
            timeView = view.findViewById(R.id.time);
            replyView = view.findViewById(R.id.reply);
            replyIconView = view.findViewById(R.id.reply_icon);
            replyNameView = view.findViewById(R.id.reply_name);
            reportButton = view.findViewById(R.id.report);
            addressView = view.findViewById(R.id.address);
        }
    }

    public CommentChildAdapter(Context context, List comments, String parentCommentId) {
        this.context = context;
        this.comments = comments;
        this.parentCommentId = parentCommentId;
        this.showTime = DeviceConfig.isShowTime(context);
        this.reporter = new ReportController(context, 2, "1663225440690");
        User user = UserSave.getUser(context);
        if (user != null) {
            this.currentUserId = user.getId();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.art_comment_child_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentChildAdapter.ViewHolder holder, int position) {
        Comment comment = (Comment) comments.get(position);
        ImageLoader.load(this.context, comment.getHeadpic(), holder.headpicView, R.mipmap.not_logged_in_icon, R.mipmap.not_logged_in_icon);
        holder.usernameView.setText(comment.getUname());
        // Shows the name of the user this reply answers, as returned by getReplyUname.
        holder.replyNameView.setText(comment.getReplyUname());
        // An empty or null location clears the text, so a recycled holder does not keep the
        // previous address.
        if (TextUtils.isEmpty(comment.getLocation())) {
            holder.addressView.setText("");
        } else {
            holder.addressView.setText(comment.getLocation());
        }
        holder.contentView.setText(comment.getContent());
        // Decided by DeviceConfig.isShowTime in the constructor; when it is false, every bind
        // hides the time view.
        if(this.showTime) {
            holder.timeView.setText(new DateHelper(comment.getCreatetime()).format());
        } else {
            holder.timeView.setVisibility(View.GONE);
        }
        // 显示举报
        if (comment.getUserid().equals(currentUserId)) {
            holder.reportButton.setVisibility(View.GONE);
            holder.reportButton.setOnClickListener(null);
        } else {
            holder.reportButton.setVisibility(View.VISIBLE);
            holder.reportButton.setOnClickListener(view -> reportComment(comment, view));
        }
        // Reply taps go through onReplyClick, which adds the parent comment id.
        holder.replyView.setOnClickListener(view -> onReplyClick(comment, view));
    }

    @Override
    public int getItemCount() {
        // A null children list counts as zero rows.
        if (this.comments == null) return 0;
        return this.comments.size();
    }

    public void setOnCommentClickListener(CommentAdapter.OnCommentClickListener listener) {
        this.listener = listener;
    }

    public final void onReplyClick(Comment pComment, View view) {
        if (listener != null) {
            // Unlike CommentAdapter, the cid is the parent comment's id, so replies to replies
            // stay under the top-level comment.
            listener.onCommentClick(pComment, parentCommentId);
        }
    }

    private void reportComment(Comment comment, View view) {
        // Opens the report dialog with the reply's own id and its getDivcol value.
        reporter.showReportDialog(comment.getId(), comment.getDivcol());
    }
}
