/*
 * Shows text entries in a RecyclerView, each with an optional bullet, and opens the entry's link
 * through RouteDispatcher on tap. setData stores the list and display options in fields that the
 * inner adapter reads on every bind, then asks for a full rebind. visibleInWindow is shared by
 * window-visibility callbacks, a weakly held lifecycle listener and binding. A bind only starts a
 * row's auto-scroll while the flag is true, so each change to it is followed by
 * notifyDataSetChanged to restart or skip scrolling.
 */
package com.selveno.bdelements.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.TextLine;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.others.EncyclopediaAutoScrollView;
import com.selveno.bdviews.text.FontTextView;

import ui.builder.ViewRegistry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.hooks.RouteDispatcher;

/**
 * 文本列表
 */
public class TextListView extends LinearLayout {

    public RecyclerView recyclerView;
    public TextListAdapter adapter;
    public Context hostContext;

    /**
     * Raw list whose elements must all be TextLine, because onBindViewHolder casts each one. It
     * starts empty, so getItemCount returns 0 before setData.
     */
    public List items = new ArrayList();
    public boolean showPoints = true, scrollable = false;
    public boolean visibleInWindow = false;
    /**
     * A value of 1 picks the black bullet image; any other value picks the default bullet.
     */
    public int spotStyle = 0;

    /**
     * Layout inflated for new row holders; setData switches it between the plain and the scrolling
     * row layout.
     */
    public int itemLayout = R.layout.text_list_item;

    public TextListView(Context context) {
        this(context, null);
    }

    public TextListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TextListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Runs from the four-argument constructor, which the other constructors reach. Each instance
     * therefore inflates its layout, wires adapter and layout manager, and registers the lifecycle
     * listener on construction.
     */
    public final void init(Context context) {
        hostContext = context;
        View.inflate(context, R.layout.view_text_list, this);
        recyclerView = (RecyclerView) findViewById(R.id.text_list);
        adapter = new TextListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The listener is registered on the shared registry with no matching removal here, and it
        // holds this view only weakly.
        ViewRegistry.getInstance().addLifecycleListener(weakListener(this));
    }

    /**
     * Because the registry's listener holds the owner only through a WeakReference, each callback
     * does nothing once the view has been collected. A resume marks the view visible and rebinds
     * so scrolling rows start; a create marks it not visible.
     */
    private static ViewRegistry.LifecycleListener weakListener(TextListView owner) {
        final WeakReference<TextListView> ref = new WeakReference<>(owner);
        return new ViewRegistry.LifecycleListener() {
            @Override
            public void onCreateView(View view) {
                TextListView v = ref.get();
                if (v != null) v.visibleInWindow = false;
            }

            @Override
            public void onResumeView(View view) {
                TextListView v = ref.get();
                if (v == null) return;
                v.visibleInWindow = true;
                v.adapter.notifyDataSetChanged();
            }

            @Override
            public void onDestroyView(View view) {

            }
        };
    }

    /**
     * An empty or null list hides the view and keeps the previous items until a later non-empty
     * call shows it again.
     */
    public void setData(List list, boolean showPoints, boolean scrollable, int spotStyle) {
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.items = list;
        this.showPoints = showPoints;
        this.scrollable = scrollable;
        this.spotStyle = spotStyle;

        // The layout choice reaches only holders created from now on, because onCreateViewHolder
        // reads itemLayout at inflation time.
        if (scrollable) {
            itemLayout = R.layout.text_list_scroll_item;
        } else {
            itemLayout = R.layout.text_list_item;
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any visibility other than VISIBLE clears the flag, so the rebind starts scrolling rows
        // only in a visible window.
        visibleInWindow = visibility == VISIBLE;
        adapter.notifyDataSetChanged();
    }

    public class TextListAdapter extends RecyclerView.Adapter<TextItemHolder> {

        @NonNull
        @Override
        public TextItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
            return new TextItemHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public final void onItemClick(TextLine item, View view) {
            RouteDispatcher.openLink(item.getLink(), hostContext);
        }

        @Override
        public void onBindViewHolder(@NonNull TextItemHolder holder, int position) {
            final TextLine item = (TextLine) items.get(position);
            // Bullet image and visibility are reset on every bind, so a recycled holder never
            // keeps an earlier list's settings.
            int bulletRes = spotStyle == 1 ? R.mipmap.text_list_spot_black : R.mipmap.text_list_spot;
            holder.pointView.setImageResource(bulletRes);
            holder.pointView.setVisibility(showPoints ? VISIBLE : GONE);
            // Only rows inflated from the scrolling layout have a non-null scrollView, so plain
            // rows skip this.
            if (visibleInWindow && holder.scrollView != null)
                holder.scrollView.start();
            holder.titleView.setText(item.getTitle());
            holder.titleView.setOnClickListener(v -> onItemClick(item, v));
        }
    }

    public static class TextItemHolder extends RecyclerView.ViewHolder {

        public FontTextView titleView;
        public BaseImageView pointView;
        public EncyclopediaAutoScrollView scrollView;

        /**
         * The scroll view lookup may return null for the plain row layout. Only the scrolling
         * layout gets loop mode plus the given start delay, end delay and rate.
         */
        public TextItemHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text_title);
            pointView = itemView.findViewById(R.id.pre_point);
            scrollView = itemView.findViewById(R.id.auto_scroll_view);
            if (scrollView != null) {
                scrollView.setScrollLoop(true);//设置循环滚动
                scrollView.setFistTimeScroll(2000);
                scrollView.setEndTimeScroll(2000);
                scrollView.setScrollRate(20);
            }
        }
    }
}
