/*
 * Shows top-level comments, each row holding a nested list of replies driven by its own
 * CommentDialogSecondAdapter. updateChildren merges loaded reply pages into the comment with a
 * matching id and counts those pages, and getChildrenPage reads the count back. On each bind the
 * CommentActionListener is passed down to the child adapter, so reply rows and top-level rows
 * report to the same receiver. Report buttons are hidden on the saved user's own comments and
 * otherwise open a report dialog for that comment.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdcircle.R;
import com.selveno.bdcircle.entity.CommentItem;
import com.selveno.bdcircle.views.MoreReplyView;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdreport.views.ReportController;
import com.selveno.bdviews.image.CircleImageView;
import com.selveno.bdviews.list.NoScrollListview;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;
import time.TimeFormatter;

public class CommentDialogFirstAdapter extends RecyclerView.Adapter<CommentDialogFirstAdapter.CommentViewHolder> {
    /**
     * Final and owned by this adapter. setItems and appendItems change only its contents.
     */
    public final List<CommentItem> items;
    public final ReportController reporter;
    /**
     * Stays null when no user is saved. Then equals never matches during binding, so every comment
     * shows a report button.
     */
    public String currentUserId;
    public final Context context;
    public CommentActionListener listener;

    /**
     * With reset true the replies are replaced and the page count is left alone. With reset false
     * they are appended and the page count goes up by one. Only the first comment with the id is
     * touched, and an unknown id changes nothing.
     */
    public void updateChildren(String id, List<CommentItem> childItems, boolean reset){
        for (CommentItem item:items){
            if (item.getId().equals(id)){
                if (reset){
                    item.setChildren(childItems);
                }else {
                    // Relies on getChildren() returning a list here, since replies are appended to
                    // it in place.
                    item.getChildren().addAll(childItems);
                    item.setChildrenPage(item.getChildrenPage() + 1);
                }
                // Rebinding this row hands the new replies to its child adapter and recomputes
                // whether "more replies" is shown.
                notifyItemChanged(items.indexOf(item));
                break;
            }
        }
    }

    /**
     * A null list is ignored and existing rows are kept.
     */
    public void appendItems(List<CommentItem> commentItems){
        if (commentItems == null) return;
        items.addAll(commentItems);
        // The appended items are inserted from the old size.
        notifyItemRangeInserted(items.size()-commentItems.size(), commentItems.size());
    }

    /**
     * Returns 0 when no comment has the id, the same value a comment with no loaded pages might
     * hold.
     */
    public int getChildrenPage(String id) {
        for (CommentItem item:items){
            if (item.getId().equals(id)) {
                return item.getChildrenPage();
            }
        }
        return 0;
    }

    public CommentDialogFirstAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        // One report controller, built with fixed arguments, serves every row of this adapter.
        this.reporter = new ReportController(context, 6, "1663225440690");

        // The user is read once, so a later change of signed-in user is not seen by this instance.
        User user = UserSave.getUser(context);
        if (user == null){
            return;
        }
        currentUserId = user.getId();
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        CommentItem item = items.get(position);
        ImageLoader.load(context, item.getUserPhoto(), holder.avatar);

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    listener.onUserClick(item.getUserId());
                }
            }
        });

        holder.userName.setText(item.getUserName());

        holder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    listener.onUserClick(item.getUserId());
                }
            }
        });

        String formatTime = TimeFormatter.format(item.getCreateTime());
        holder.time.setText(formatTime);
        // An empty address is set explicitly so a recycled row doesn't keep a previous comment's
        // address.
        if (TextUtils.isEmpty(item.getAddress())){
            holder.address.setText("");
        }else {
            holder.address.setText(item.getAddress());
        }

        // getUserId() must not be null here. Own comments also drop the click listener so a
        // recycled holder can't report them.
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

        // Passed on every bind so reply rows use whatever listener is current, even one set after
        // the holder was created.
        holder.childAdapter.setListener(listener);
        holder.childAdapter.setItems(item.getChildren());

        // Shown when the total reply count exceeds the replies loaded: childNum 5 with 2 loaded
        // shows it, 2 with 2 loaded hides it.
        if (item.getChildNum()>0 && item.getChildNum()>item.getChildren().size()){
            holder.moreReplies.setVisibility(View.VISIBLE);
            holder.moreReplies.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.onMoreRepliesClick(item);
                    }
                }
            });
        }else {
            holder.moreReplies.setVisibility(View.GONE);
            holder.moreReplies.setOnClickListener(null);
        }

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
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.asdk_item_comment, parent, false);
        return new CommentViewHolder(v);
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

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public TextView userName;
        public TextView content;
        public TextView time;
        public ImageView reportButton;
        public NoScrollListview childrenList;
        public MoreReplyView moreReplies;
        public TextView address;

        /**
         * Created once per holder. Later binds reuse it and only swap its items and listener.
         */
        public CommentDialogSecondAdapter childAdapter;
        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_header);
            userName = itemView.findViewById(R.id.tv_user_name);
            content = itemView.findViewById(R.id.tv_content);
            time = itemView.findViewById(R.id.tv_time);
            reportButton = itemView.findViewById(R.id.report_btn);
            childrenList = itemView.findViewById(R.id.children_list);
            moreReplies = itemView.findViewById(R.id.children_more);
            address = itemView.findViewById(R.id.tv_user_address);
            childAdapter = new CommentDialogSecondAdapter(itemView.getContext());
            childrenList.setAdapter(childAdapter);
            // The nested reply list is laid out vertically by a LinearLayoutManager.
            childrenList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }
    }

    /**
     * Shared with CommentDialogSecondAdapter, which uses onItemClick and onUserClick but never
     * onMoreRepliesClick.
     */
    public interface CommentActionListener{
        void onMoreRepliesClick(CommentItem commentItem);
        void onItemClick(CommentItem commentItem);
        void onUserClick(String userId);
    }
}
