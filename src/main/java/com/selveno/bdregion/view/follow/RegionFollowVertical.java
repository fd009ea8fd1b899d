/*
 * Shows a vertical list of regions fed by an ItemListLoader, whose callback writes into the
 * adapter and moves the page counter on. reload() resets page to 1 so the next result replaces the
 * rows, while refresh() requests the current page and its result is appended. Every finish
 * callback from the loader is forwarded to the listener.
 */
package com.selveno.bdregion.view.follow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdregion.R;
import com.selveno.bdregion.adapter.RegionListAdapter;

import java.util.List;

import app.region3.ItemListLoader;

/**
 * Recommended regions under the follow tab, paged: reload() starts again at page 1, refresh()
 * appends the next page.
 */
public class RegionFollowVertical extends LinearLayout {
    public RecyclerView list;
    public RegionListAdapter adapter;
    public ItemListLoader loader;
    public Listener listener;
    /**
     * page is the next page to request and only advances after a non-empty result, so an empty or
     * failed load leaves it in place and the next refresh asks for the same page again.
     */
    public int page = 1, pageSize = 10;

    public RegionFollowVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_region_follow_vertical, this, true);
        list = findViewById(R.id.region_vert_follow_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RegionListAdapter(context);
        list.setAdapter(adapter);
        loader = new ItemListLoader(context, null, new ItemListLoader.Callback() {
            @Override
            public void onLoaded(List data) {
                // Clearing happens when page 1 arrives, not in reload(), so the old rows stay
                // visible while it loads. Example: after pages 1 to 3, page is 4; reload() sets 1,
                // the result clears and shows page 1, then page becomes 2.
                if (page == 1) {
                    adapter.items.clear();
                    adapter.notifyDataSetChanged();
                }
                adapter.appendItems(data);
                // A null or empty page is still passed to appendItems above but does not advance
                // the counter.
                if (data != null && !data.isEmpty()) {
                    page++;
                }
            }

            @Override
            public void error(int code, String msg) {
            }

            @Override
            public void finish() {
                if (listener != null) {
                    listener.onLoadFinished();
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void reload() {
        page = 1;
        loader.loadPage(page, pageSize);
    }

    public void refresh() {
        loader.loadPage(page, pageSize);
    }

    public interface Listener {
        void onLoadFinished();
    }
}
