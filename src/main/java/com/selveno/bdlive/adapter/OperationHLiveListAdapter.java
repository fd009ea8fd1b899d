/*
 * Binds chat messages into RecyclerView rows from a list the caller owns, choosing between two row
 * layouts. The choice depends on whether a message's user id equals the id of the user that
 * UserSave held when the adapter was built. getItemViewType returns the layout resource id itself
 * as the view type, so onCreateViewHolder inflates it directly. The list is held by reference, so
 * the caller must call the notify methods after changing it.
 */
package com.selveno.bdlive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.LiveMessage;

import java.util.List;

/**
 * Chat messages over the landscape live player: name and text per row, the viewer's own messages
 * in their own row style. The list is the activity's, which adds to it and notifies.
 */
public class OperationHLiveListAdapter extends RecyclerView.Adapter<OperationHLiveListAdapter.ViewHolder> {

    private final Context context;
    private final List<LiveMessage> messages;
    /**
     * Read once in the constructor. It stays null when no user is stored; then no message matches,
     * and every row uses item_operation_horizontal.
     */
    private String selfUserId;

    public OperationHLiveListAdapter(Context context, List<LiveMessage> messages) {
        this.context = context;
        this.messages = messages;
        User user = UserSave.getUser(context);
        if (user != null) {
            this.selfUserId = user.getId();
        }
    }

    @Override
    public int getItemViewType(int position) {
        String userId = messages.get(position).getUserId();
        // Both layouts must contain user_name and user_content, because one ViewHolder class
        // serves both view types.
        return userId != null && userId.equals(selfUserId) ? R.layout.item_operation_horizontal1 : R.layout.item_operation_horizontal;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LiveMessage message = messages.get(position);
        holder.userName.setText(message.getUserName());
        holder.content.setText(message.getContent());
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView userName;
        public final TextView content;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            userName = itemView.findViewById(R.id.user_name);
            content = itemView.findViewById(R.id.user_content);
        }
    }
}
