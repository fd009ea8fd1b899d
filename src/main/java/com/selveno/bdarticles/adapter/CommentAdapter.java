/*
 * Shows top-level comments with an avatar, nickname, location, content, an optional time and a
 * more button that opens a report dialog on comments by other users. A comment with replies gets a
 * collapsible nested list rendered by a new CommentChildAdapter. The one OnCommentClickListener
 * reaches reply taps at both levels: here it gets the comment's own id, while child rows pass the
 * parent id. Child adapters receive the listener at bind time, so call setOnCommentClickListener
 * before rows are bound. The current user id is read from UserSave once, in the constructor.
 */
package com.selveno.bdarticles.adapter;


import com.selveno.bdarticles.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.entity.Comment;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdreport.views.ReportController;
import com.selveno.bdviews.image.CircleImageView;
import com.selveno.bdviews.list.NoScrollListview;

import config.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

import date.DateHelper;

import image.ImageLoader;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    /**
     * Owned by the adapter; setComments and addComments copy elements into it with addAll rather
     * than keeping the caller's list.
     */
    public final List comments;
    public final Context context;
    public final boolean showTime;
    public final ReportController reporter;
    /**
     * Passed to each CommentChildAdapter when its row binds; child adapters bound earlier keep the
     * listener they received then.
     */
    public OnCommentClickListener listener;
    /**
     * Stays null when no user is saved; equals(null) is then false for every comment, so every row
     * shows the more button.
     */
    public String currentUserId;


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView headpicView;
        public TextView contentView;
        public TextView nicknameView;
        public TextView timeView;
        public ImageView moreButton;
        public TextView locationView;
        public TextView replyView;
        public NoScrollListview replyList;
        public LinearLayout replyContainer;
        public TextView replyCountView;
        public TextView replyViewText;

        public ViewHolder(View view) {
            super(view);
            headpicView = view.findViewById(R.id.headpic);
            contentView = view.findViewById(R.id.content);
            nicknameView = view.findViewById(R.id.nickname);
            timeView = view.findViewById(R.id.time);
            moreButton = view.findViewById(R.id.comment_more_btn);
            locationView = view.findViewById(R.id.location);
            replyView = view.findViewById(R.id.reply);
            replyList = view.findViewById(R.id.reply_list);
            replyContainer = view.findViewById(R.id.view_reply);
            replyCountView = view.findViewById(R.id.reply_count);
            replyViewText = view.findViewById(R.id.reply_view_text);
        }

    }

    public interface OnCommentClickListener {
        void onCommentClick(Comment pComment, String cid);
    }

    public CommentAdapter(Context context) {
        this.context = context;
        this.reporter = new ReportController(context, 2, "1663225440690");
        this.comments = new ArrayList();
        // Read once; when it is false, every bind hides the time view.
        this.showTime = DeviceConfig.isShowTime(context);
        User user = UserSave.getUser(context);
        if (user != null) {
            this.currentUserId = user.getId();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.art_comment_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentAdapter.ViewHolder holder, int position) {
        Comment comment = (Comment) comments.get(position);
        ImageLoader.load(this.context, comment.getHeadpic(), holder.headpicView, R.mipmap.not_logged_in_icon, R.mipmap.not_logged_in_icon);
        holder.nicknameView.setText(comment.getUname());
        // An empty or null location clears the text, so a recycled holder does not show the
        // previous comment's location.
        if (TextUtils.isEmpty(comment.getLocation())) {
            holder.locationView.setText("");
        } else {
            holder.locationView.setText(comment.getLocation());
        }
        holder.contentView.setText(comment.getContent());
        if(this.showTime) {
            holder.timeView.setText(new DateHelper(comment.getCreatetime()).format());
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        // 显示举报
        if (comment.getUserid().equals(currentUserId)) {
            holder.moreButton.setVisibility(View.GONE);
            holder.moreButton.setOnClickListener(null);
        } else {
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.moreButton.setOnClickListener(view -> reportComment(comment, view));
        }

        // With zero replies both the container and the list are hidden; otherwise the count, a new
        // child adapter and a new layout manager are set up on every bind.
        if (comment.getChildrenCount() == 0) {
            holder.replyContainer.setVisibility(View.GONE);
            holder.replyList.setVisibility(View.GONE);
        } else {
            // Concatenating with "" passes a string; TextView.setText(int) would treat the count
            // as a resource id.
            holder.replyCountView.setText("" + comment.getChildrenCount());
            holder.replyContainer.setVisibility(View.VISIBLE);
            // The child adapter shares the comment's own children list and receives this comment's
            // id as the parent id.
            CommentChildAdapter adapter = new CommentChildAdapter(this.context, comment.getChildren(), comment.getId());
            adapter.setOnCommentClickListener(listener);
            holder.replyList.setAdapter(adapter);
            holder.replyList.setLayoutManager(new LinearLayoutManager(this.context));
            // Each tap flips the list between VISIBLE and GONE and sets the label to "查看" when
            // hidden and "收起" when shown.
            holder.replyContainer.setOnClickListener(view -> {
                if (holder.replyList.getVisibility() == View.VISIBLE) {
                    holder.replyList.setVisibility(View.GONE);
                    holder.replyViewText.setText("查看");
                } else {
                    holder.replyList.setVisibility(View.VISIBLE);
                    holder.replyViewText.setText("收起");
                }
            });
        }
        // Every row, with or without replies, routes reply taps through onReplyClick.
        holder.replyView.setOnClickListener(view -> onReplyClick(comment, view));
    }

    @Override
    public int getItemCount() {
        return this.comments.size();
    }

    /**
     * Clearing first and then delegating gives a full replacement with a single redraw, done in
     * addComments.
     */
    public void setComments(List comments) {
        this.comments.clear();
        addComments(comments);
    }

    /**
     * Appends and redraws every row with notifyDataSetChanged instead of a range insert.
     */
    public void addComments(List comments) {
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    public final void onReplyClick(Comment pComment, View view) {
        if (listener != null) {
            // The comment's own id is passed as the cid, so a reply to a top-level comment points
            // at that comment.
            listener.onCommentClick(pComment, pComment.getId());
        }
    }

    private void reportComment(Comment comment, View view) {
        // Opens the report dialog with the comment's id and its getDivcol value.
        reporter.showReportDialog(comment.getId(), comment.getDivcol());
    }
}
