/*
 * Builds a popup from share_pop_view: a four-column grid of share items backed by a ShareAdapter,
 * and a cancel view that dismisses it. Tapping an item only calls the listener given through
 * setOnItemClickListener. The popup itself does not dismiss on an item tap.
 */
package com.selveno.bdbase.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.R;
import com.selveno.bdbase.entity.ShareItem;

import java.util.List;

/**
 * Bottom share panel: the items in a grid of four and a cancel button. The caller shows it,
 * dims the window and handles each item type in the listener.
 */
public class SharePopupWindow extends PopupWindow {
    public final ShareAdapter adapter;

    public SharePopupWindow(Activity activity, List<ShareItem> items) {
        super(activity);
        // A null parent is passed because the popup has no hierarchy to attach to until it is
        // shown.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.share_pop_view, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerview);
        // Four columns: eight items fill two rows, and five items give a second row with one cell.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        adapter = new ShareAdapter(activity, items);
        recyclerView.setAdapter(adapter);
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, together with the non-null background below, lets the back key or a touch
        // outside dismiss the popup.
        setFocusable(true);
        // Color 0 is fully transparent, so only the content view's own background shows.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Can be called before or after showing, because the adapter reads the listener on each tap.
     */
    public void setOnItemClickListener(ShareAdapter.OnShareItemClickListener listener) {
        adapter.setListener(listener);
    }
}
