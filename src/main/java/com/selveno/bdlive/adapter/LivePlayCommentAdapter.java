/*
 * Shows live chat messages in a RecyclerView, with one of two row layouts per message chosen by
 * comparing the sender id with the id of the user saved on the device when the adapter is built.
 * getItemViewType returns a layout resource id. onCreateViewHolder inflates that id and picks the
 * matching holder, and onBindViewHolder fills the holder according to its runtime type. Single
 * messages are appended with a one-row insert notification, and batches are prepended with a full
 * refresh.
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
import com.selveno.bdviews.image.CircleImageView;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LivePlayCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * Raw list that holds LiveMessage objects; elements are cast on every read, so any other type
     * added here fails when the row is bound.
     */
    public final List messages;
    /**
     * Stays null when no user is saved; equals(null) is then false for every message, so all rows
     * use the others' layout.
     */
    public String selfUserId;

    public LivePlayCommentAdapter(Context context) {
        this.context = context;
        this.messages = new ArrayList<>();
        // The saved user is read only here; a later login is only seen if selfUserId is assigned
        // directly.
        User user = UserSave.getUser(context);
        if (user != null) {
            this.selfUserId =user.getId();
        }

    }

    public void addMessage(LiveMessage message) {
        messages.add(message);
        // The appended row is inserted at its position, which is the last index after the add.
        notifyItemInserted(messages.size()-1);
    }
    /**
     * A null batch is ignored. The batch keeps its order ahead of the old rows: [c, d] plus a
     * prepended [a, b] gives [a, b, c, d]. Every existing position shifts, hence the full refresh
     * rather than a single-row insert.
     */
    public void prependMessages(List newMessages) {
        if (newMessages == null) return;
        messages.addAll(0, newMessages);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    // The layout id doubles as the view type: own messages and others' messages use different layouts
    @Override
    public int getItemViewType(int position) {
        // For example, with selfUserId "7", a message from user "7" gets the self layout and one
        // from "9" gets the others' layout.
        if (((LiveMessage) messages.get(position)).getUserId().equals(selfUserId)) {
            return R.layout.item_live_message_self;
        } else {
            return R.layout.item_live_message_others;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveMessage message = (LiveMessage) messages.get(position);

        // The holder class follows the view type, which onCreateViewHolder derives from the same
        // layout ids.
        if (holder instanceof SelfMessageViewHolder) {
            ImageLoader.load(context, message.getUserPhoto(),((SelfMessageViewHolder) holder).avatar,R.mipmap.pic_loading,R.mipmap.pic_loading);
            ((SelfMessageViewHolder) holder).content.setText(message.getContent());
        } else if (holder instanceof OtherMessageViewHolder) {
            ImageLoader.load(context, message.getUserPhoto(),((OtherMessageViewHolder) holder).avatar,R.mipmap.pic_loading,R.mipmap.pic_loading);
            ((OtherMessageViewHolder) holder).content.setText(message.getContent());
            ((OtherMessageViewHolder) holder).userName.setText(message.getUserName());

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is itself a layout resource id, so it is inflated directly; attachToRoot is
        // false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // Any view type other than the self layout falls through to the others' holder.
        if (viewType == R.layout.item_live_message_self) {
            return new SelfMessageViewHolder(view);
        } else {
            return new OtherMessageViewHolder(view);
        }
    }


    /**
     * Row for other users, which also shows the sender's name.
     */
    public static class OtherMessageViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public TextView content,userName;

        public OtherMessageViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.user_head);
            userName = view.findViewById(R.id.user_name);
            content = view.findViewById(R.id.chart_content);
        }
    }
    /**
     * Row for the current user, with no name view.
     */
    public static class SelfMessageViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public TextView content;

        public SelfMessageViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.user_head);
            content = view.findViewById(R.id.chart_content);
        }
    }
}
