/*
 * Binds a list of comments to rows that show the author, avatar, location, text and an expandable
 * list of replies. Each row with replies gets a new CommentChildAdapter on every bind, handed the
 * current listener. Replies and top-level reply taps therefore reach the same
 * OnCommentClickListener. The report button opens a ReportController dialog and is hidden on the
 * signed-in user's own comments, found by comparing with the user id read once in the constructor.
 */
package com.selveno.bdarticles.adapter;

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

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Comment;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdreport.views.ReportController;
import com.selveno.bdviews.image.CircleImageView;
import com.selveno.bdviews.list.NoScrollListview;

import image.ImageLoader;

import java.util.List;

public class ShortVideoCommentAdapter extends RecyclerView.Adapter<ShortVideoCommentAdapter.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView headerView;
        public TextView nameView;
        public TextView contentView;
        public ImageView moreButton;
        public TextView locationView;
        public TextView replyView;
        public NoScrollListview replyList;
        public LinearLayout replyLayout;
        public TextView replyCountView;
        public TextView replyToggleText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            headerView = itemView.findViewById(R.id.header);
            nameView = itemView.findViewById(R.id.name);
            contentView = itemView.findViewById(R.id.content);
            moreButton = itemView.findViewById(R.id.comment_more_btn);
            locationView = itemView.findViewById(R.id.location);
            replyView = itemView.findViewById(R.id.reply);
            replyList = itemView.findViewById(R.id.reply_list);
            replyLayout = itemView.findViewById(R.id.view_reply);
            replyCountView = itemView.findViewById(R.id.reply_count);
            replyToggleText = itemView.findViewById(R.id.reply_view_text);
        }
    }

    /**
     * Held without copying, so appendComments adds into the caller's list.
     */
    public List<Comment> comments;
    public final Context context;
    public final ReportController reportHelper;
    /**
     * Null when no user is saved; then the equality check in binding never matches and every row
     * shows the report button.
     */
    public String currentUserId;
    /**
     * Read at bind time both by reply taps and by each CommentChildAdapter. Rows bound before
     * setListener keep the old value until they are rebound.
     */
    public CommentAdapter.OnCommentClickListener listener;

    public ShortVideoCommentAdapter(List<Comment> comments, Context context) {
        this.comments = comments;
        this.context = context;
        reportHelper = new ReportController(context, 2, "1663225440690");
        User user = UserSave.getUser(context);
        if (user != null) {
            currentUserId = user.getId();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.short_video_remark_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Comment comment = comments.get(position);
        holder.nameView.setText(comment.getUname());
        // An empty location is set to "" explicitly so a recycled row does not keep the previous
        // comment's text.
        if (TextUtils.isEmpty(comment.getLocation())) {
            holder.locationView.setText("");
        } else {
            holder.locationView.setText(comment.getLocation());
        }
        holder.contentView.setText(comment.getContent());
        ImageLoader.load(context, comment.getHeadpic(), holder.headerView, R.mipmap.not_logged_in_icon, R.mipmap.not_logged_in_icon);
        // The comment's user id is compared with the signed-in id. On the user's own comment the
        // button is hidden and its listener is cleared for recycled rows.
        if (comment.getUserid().equals(currentUserId)) {
            holder.moreButton.setVisibility(View.GONE);
            holder.moreButton.setOnClickListener(null);
        } else {
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.moreButton.setOnClickListener(v -> onReportClick(comment, v));
        }

        //评论下状态
        if (comment.getChildrenCount() == 0) {
            // Rows with no children hide both the toggle bar and the reply list.
            holder.replyLayout.setVisibility(View.GONE);
            holder.replyList.setVisibility(View.GONE);
        } else {
            // The count is shown as text, and a fresh child adapter and layout manager are
            // attached on each bind.
            holder.replyCountView.setText(comment.getChildrenCount() + "");
            holder.replyLayout.setVisibility(View.VISIBLE);
            CommentChildAdapter adapter = new CommentChildAdapter(context, comment.getChildren(), comment.getId());
            adapter.setOnCommentClickListener(listener);
            holder.replyList.setAdapter(adapter);
            holder.replyList.setLayoutManager(new LinearLayoutManager(context));
            // Tapping the bar toggles the reply list's visibility and switches the label between
            // its two texts.
            holder.replyLayout.setOnClickListener(v -> {
                if (holder.replyList.getVisibility() == View.VISIBLE) {
                    holder.replyList.setVisibility(View.GONE);
                    holder.replyToggleText.setText("查看");
                } else {
                    holder.replyList.setVisibility(View.VISIBLE);
                    holder.replyToggleText.setText("收起");
                }
            });
        }

        // Starts a reply to this top-level comment, using its own id.
        holder.replyView.setOnClickListener(v -> onReplyClick(comment, v));
    }

    private void onReportClick(Comment comment, View v) {
        reportHelper.showReportDialog(comment.getId(), comment.getDivcol());
    }

    private void onReplyClick(Comment comment, View v) {
        if (listener != null) {
            listener.onCommentClick(comment, comment.getId());
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Replaces the list reference and rebinds all rows.
     */
    public void setComments(List<Comment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    /**
     * Adds to the current list in place and rebinds everything, not just the new rows.
     */
    public void appendComments(List<Comment> comments) {
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    public void setListener(CommentAdapter.OnCommentClickListener listener) {
        this.listener = listener;
    }
}
