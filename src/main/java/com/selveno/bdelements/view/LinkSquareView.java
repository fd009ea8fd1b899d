/*
 * Shows up to four link cards in a two-column RecyclerView grid, each with a cover, a title and a
 * source line, and opens the card's link on tap. setData stores the list, computes one cover
 * height from the container width, caps the list and refreshes the adapter. The adapter's item
 * count and binding read the outer view's squares and coverHeight fields, so every bound card
 * shares that height.
 */
package com.selveno.bdelements.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.LinkSquare;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;

import common.DateFormatter;
import app.util.DisplayUtils;

import java.util.List;

import app.hooks.RouteDispatcher;
import image.ImageLoader;

public class LinkSquareView extends LinearLayout {

    public Context context;
    public RecyclerView recyclerView;
    public LinkSquareAdapter adapter;
    /**
     * Raw list holding LinkSquare entries; the adapter casts each one when binding.
     */
    public List squares;
    /**
     * Cover height in pixels, shared by every card and recomputed on each setData.
     */
    public double coverHeight;

    public LinkSquareView(Context context) {
        this(context, null);
    }

    public LinkSquareView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkSquareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LinkSquareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.element_link_square, this);
        recyclerView = findViewById(R.id.link_square);
        adapter = new LinkSquareAdapter();

        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(adapter);
    }

    /**
     * An empty list hides the whole view and keeps the previous squares.
     */
    public void setData(List squares, int containerWidth) {
        if (squares.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        this.squares = squares;

        // Takes the width of one of the two columns after 35 dp of gaps and scales it by 191/340.
        // For example, 1080 px with 105 px of gaps gives 487.5 px per column and a cover height of
        // about 273.9 px, which is truncated to 273 when bound.
        coverHeight = ((containerWidth * 1f - DisplayUtils.dpToPx(context, 35f)) / 2f) * 191f / 340f;

        // Only the first four entries are kept, filling two rows of the grid. subList returns a
        // view backed by the caller's list.
        if (this.squares.size() > 4) {
            this.squares = this.squares.subList(0, 4);
        }
        adapter.notifyDataSetChanged();
    }

    public class LinkSquareAdapter extends RecyclerView.Adapter<LinkSquareHolder> {

        @NonNull
        @Override
        public LinkSquareHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.link_square_item, viewGroup, false);
            LinkSquareHolder holder = new LinkSquareHolder(item);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull LinkSquareHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public int getItemCount() {
            if (squares == null) {
                return 0;
            }
            return squares.size();
        }

        public void bindItem(LinkSquareHolder holder, int position) {
            LinkSquare square = (LinkSquare) squares.get(position);
            ViewGroup.LayoutParams layoutParams = holder.coverView.getLayoutParams();
            layoutParams.height = (int) LinkSquareView.this.coverHeight;

            ImageLoader.load(LinkSquareView.this.context, square.getCover(), holder.coverView, com.selveno.bdviews.R.mipmap.pic_loading, com.selveno.bdviews.R.mipmap.pic_loading);
            holder.titleView.setText(square.getTitle());

            // The source line is the source, then a space and the formatted time when both exist.
            // A missing source gives just the time, and a missing or non-positive time gives just
            // the source.
            String src = square.getSource() != null ? square.getSource() : "";
            if (square.getTime() != null && square.getTime() > 0) {
                if (!src.isEmpty()) {
                    src += " ";
                }
                // The time is multiplied by 1000 as a long before formatting, so a value of 1
                // reaches DateFormatter as 1000.
                src += DateFormatter.format(square.getTime() * 1000L);
            }
            holder.sourceView.setText(src);
            holder.itemView.setOnClickListener(v -> this.openSquare(square, v));
        }

        public final void openSquare(LinkSquare square, View v) {
            RouteDispatcher.openLink(square.getLink(), LinkSquareView.this.context);
        }
    }

    public static class LinkSquareHolder extends RecyclerView.ViewHolder {

        public BaseImageView coverView;
        public FontTextView titleView;
        public TextView sourceView;

        public LinkSquareHolder(View itemView) {
            super(itemView);
            this.coverView = itemView.findViewById(R.id.link_square_cover);
            this.titleView = itemView.findViewById(R.id.link_square_title);
            this.sourceView = itemView.findViewById(R.id.link_square_source);
        }
    }
}
