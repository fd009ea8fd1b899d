/*
 * Binds each share item into a grid cell inflated from share_pop_item, showing the item's icon
 * resource and text. The listener is read when a cell is tapped, not when it is bound. A listener
 * set or replaced after the adapter is attached therefore still gets taps. With no listener, taps
 * do nothing, and a null list gives zero cells.
 */
package com.selveno.bdbase.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.R;
import com.selveno.bdbase.entity.ShareItem;

import java.util.List;

/**
 * Grid of share targets in the share panel; a tap hands the item's type to the listener.
 */
public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ViewHolder> {

    /**
     * Receives the value of ShareItem.getType for the tapped cell, passed unchanged.
     */
    public interface OnShareItemClickListener {
        void onClick(int type);
    }

    public final Context context;
    public final List<ShareItem> items;
    /**
     * Null until setListener is called; it can be replaced at any time because each tap reads it
     * again.
     */
    public OnShareItemClickListener listener;

    public ShareAdapter(Context context, List<ShareItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(OnShareItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the cell itself, while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.share_pop_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The click handler captures the item bound now. When the holder is rebound for another
        // position, that bind sets a new handler.
        final ShareItem item = items.get(position);
        holder.icon.setImageResource(item.getIcon());
        holder.title.setText(item.getText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(item.getType());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // share_pop_item must contain the icon and title ids, or these fields are null and
            // binding throws.
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
        }
    }
}
