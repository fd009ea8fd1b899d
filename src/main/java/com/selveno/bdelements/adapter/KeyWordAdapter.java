/*
 * Shows each keyword string as a row and passes the tapped keyword to an optional listener. It
 * holds the caller's list reference, so the caller must notify the adapter after editing that
 * list, and a null list shows no rows.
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

import java.util.List;

/**
 * Keyword suggestion rows over the caller's list (shared, not copied); a tap reports the word.
 */
public class KeyWordAdapter extends RecyclerView.Adapter<KeyWordAdapter.Holder> {
    public final Context context;
    public final List<String> keywords;
    /**
     * Stays null until setOnItemClickListener is called. Taps do nothing until then. The field is
     * read at tap time, not at bind time.
     */
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(String keyword);
    }

    public KeyWordAdapter(Context context, List<String> keywords) {
        this.context = context;
        this.keywords = keywords;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.search_keyword_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The keyword is captured per bind, so the click reports the text shown in that row and
        // not whatever later sits at the same position.
        String keyword = keywords.get(position);
        holder.text.setText(keyword);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(keyword);
        });
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty, so an adapter built before any data arrives shows nothing
        // instead of failing.
        return keywords == null ? 0 : keywords.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView text;

        public Holder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.search_keyword);
        }
    }
}
