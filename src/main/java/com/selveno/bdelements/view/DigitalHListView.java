/*
 * The list sets itself up once as a horizontal list with a fixed spacing decoration. Each setData
 * call then builds a fresh DigitalHListAdapter over the given items and listener.
 */
package com.selveno.bdelements.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdelements.adapter.DigitalHListAdapter;
import com.selveno.bdelements.entity.HorizontalDigital;
import com.selveno.bdviews.adapter.decoration.HoriSpaceItemDecoration;

import java.util.List;

/**
 * Horizontal strip of the videos of a digital video element; a tap hands the video url to the
 * listener.
 */
public class DigitalHListView extends RecyclerView {

    public DigitalHListView(@NonNull Context context) {
        // Delegates so both constructors share the layout and spacing setup.
        this(context, null);
    }

    public DigitalHListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // false keeps the order left to right, with the first item at the start.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addItemDecoration(new HoriSpaceItemDecoration(10));
    }

    public void setData(List<HorizontalDigital> items, DigitalHListAdapter.OnItemClickListener listener) {
        // A new adapter on each call replaces the previous list and its listener, while the
        // decoration added in the constructor stays.
        setAdapter(new DigitalHListAdapter(getContext(), items, listener));
    }
}
