/*
 * Feeds a list or grid widget with day cells from a list of DateItem and keeps one selected index,
 * which the host reads back through getSelectedPosition. setItems and setSelection replace that
 * state and call notifyDataSetChanged, so the widget calls getView again for the visible cells.
 * getView marks a cell and both its text views selected only where position equals the index, so
 * the layout's selected state draws the highlight.
 */
package com.selveno.bdlive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.DateItem;

import java.util.List;

/**
 * The 7-day date grid of the program screens: each cell shows the day's two lines of text, the
 * selected day is marked.
 */
public class DateAdapter extends BaseAdapter {

    private final Context context;
    private List<DateItem> items;
    /**
     * Starts at 0, so the first day is marked before any call. No range check is made, so a value
     * outside 0..getCount()-1 marks no cell.
     */
    private int selection = 0;

    public DateAdapter(Context context, List<DateItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the list and the selection together so that one redraw shows both. Passing null
     * makes getCount return 0.
     */
    public void setItems(List<DateItem> items, int selection) {
        this.items = items;
        this.selection = selection;
        notifyDataSetChanged();
    }

    public void setSelection(int selection) {
        this.selection = selection;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selection;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public DateItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells keep their old selected flags, which is why every call below sets them
        // again on all three views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.date_tab_item, parent, false);
        }
        DateItem item = items.get(position);
        TextView week = convertView.findViewById(R.id.week);
        TextView date = convertView.findViewById(R.id.date);
        week.setText(item.getTitle());
        date.setText(item.getSubtitle());
        boolean selected = position == selection;
        convertView.setSelected(selected);
        week.setSelected(selected);
        date.setSelected(selected);
        return convertView;
    }
}
