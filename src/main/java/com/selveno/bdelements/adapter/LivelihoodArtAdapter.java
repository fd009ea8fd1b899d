/*
 * Keeps its own list of Livelihood reports, which setItems replaces and addItems appends to for
 * paging. Each report is bound to a row of text fields plus a cover that is hidden when the report
 * has none. A tap hands the report's link to RouteDispatcher.openLink together with the adapter's
 * context, so the context given to the constructor is used for both inflating rows and opening
 * links.
 */
package com.selveno.bdelements.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.Livelihood;

import java.util.ArrayList;
import java.util.List;

import app.hooks.RouteDispatcher;
import image.ImageLoader;

/**
 * Rows of livelihood reports (title, description, cover, author, date, status, type); a tap opens
 * the report's link.
 */
public class LivelihoodArtAdapter extends RecyclerView.Adapter<LivelihoodArtAdapter.Holder> {
    public final Context context;
    /**
     * Owned by the adapter: setItems and addItems copy entries into it, so later changes to a list
     * passed in do not reach the rows.
     */
    public final List<Livelihood> items = new ArrayList<>();

    public LivelihoodArtAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears first and then copies, so a null or empty argument leaves no rows. A full refresh is
     * signalled because any row may have changed.
     */
    public void setItems(List<Livelihood> list) {
        items.clear();
        if (list != null) items.addAll(list);
        notifyDataSetChanged();
    }

    public void addItems(List<Livelihood> list) {
        // Returning on null or empty input avoids a zero-length insert notification and keeps the
        // existing rows untouched.
        if (list == null || list.isEmpty()) return;
        // The old size is the first new index. For example, 10 rows plus 5 new ones signals 5 rows
        // inserted at index 10, so the existing rows keep their views and scroll position.
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.livelihood_art_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Livelihood item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.describe.setText(item.getDescribe());
        holder.author.setText(item.getAuthor());
        holder.date.setText(item.getDate());
        holder.status.setText(item.getStatus());
        holder.type.setText(item.getType());
        // A null or empty cover hides the image. The else branch must set VISIBLE again, because a
        // recycled holder may still carry GONE from an earlier report.
        if (TextUtils.isEmpty(item.getCover())) {
            holder.cover.setVisibility(View.GONE);
        } else {
            holder.cover.setVisibility(View.VISIBLE);
            ImageLoader.load(context, item.getCover(), holder.cover);
        }
        // The lambda captures this report, so a tap opens the link of the report the row currently
        // shows.
        holder.itemView.setOnClickListener(v -> RouteDispatcher.openLink(item.getLink(), context));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView describe;
        public final ImageView cover;
        public final TextView author;
        public final TextView date;
        public final TextView status;
        public final TextView type;

        public Holder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.nen_art_title);
            describe = itemView.findViewById(R.id.nen_art_describe);
            cover = itemView.findViewById(R.id.nen_art_cover);
            author = itemView.findViewById(R.id.nen_art_author);
            date = itemView.findViewById(R.id.nen_art_date);
            status = itemView.findViewById(R.id.nen_art_status);
            type = itemView.findViewById(R.id.nen_art_type);
        }
    }
}
