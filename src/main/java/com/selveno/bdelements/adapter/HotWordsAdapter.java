/*
 * Binds each HotSearch in the list to a row showing its 1-based rank and its name, and passes a
 * tapped row's name to an optional listener. The adapter keeps the exact list reference it was
 * given, so after the caller changes that list it must call one of the adapter's notify methods
 * before the rows change.
 */
package com.selveno.bdelements.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.search.HotSearch;

import java.util.ArrayList;

/**
 * Numbered hot-search rows over the caller's list (shared, not copied); a tap reports the word.
 */
public class HotWordsAdapter extends RecyclerView.Adapter<HotWordsAdapter.Holder> {
    public final Context context;
    public final ArrayList<HotSearch> items;
    /**
     * Null until setOnItemClickListener is called, and taps do nothing while it is null. The click
     * lambda reads this field when the tap happens, so a listener set after rows are bound still
     * receives taps.
     */
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(String keyword);
    }

    public HotWordsAdapter(Context context, ArrayList<HotSearch> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.hot_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The name is captured when the row is bound, so a tap reports the word the row shows even
        // if the list is changed later without a rebind.
        String name = items.get(position).getName();
        // Rank is position + 1, so the row at position 0 shows "1" and the row at position 9 shows
        // "10".
        holder.index.setText(String.valueOf(position + 1));
        holder.text.setText(name);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(name);
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing when RecyclerView asks for the count.
        return items == null ? 0 : items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView index;
        public final TextView text;

        public Holder(@NonNull View itemView) {
            super(itemView);
            index = itemView.findViewById(R.id.hot_index);
            text = itemView.findViewById(R.id.hot_search_text);
        }
    }
}
