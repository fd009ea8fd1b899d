/*
 * Shows a list of point-change log entries in a RecyclerView, one row per entry with its source,
 * its creation time and its signed point count. Each holder looks up its three text views once, so
 * a bind only sets text and color from the entry at that position.
 */
package com.selveno.bdintegral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdintegral.R;
import com.selveno.bdintegral.entity.IntegralLog;

import java.util.List;

import date.DateHelper;

public class IntegralRecordAdapter extends RecyclerView.Adapter<IntegralRecordAdapter.ViewHolder> {
    /**
     * Replaced by setItems and appended to by addItems, so whatever list the constructor or
     * setItems receives must accept addAll; getItemCount reads its size directly.
     */
    public List<IntegralLog> items;
    public final Context context;
    /**
     * Resource ids, not resolved colors: onBindViewHolder resolves them through context on every
     * bind, so reassigning either one affects only rows bound afterwards.
     */
    public int positiveColor = R.color.plusColor;
    public int neutralColor = com.selveno.bdviews.R.color.gray_6;

    public IntegralRecordAdapter(List<IntegralLog> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setItems(List<IntegralLog> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list and refreshes every row, not just the new ones.
     */
    public void addItems(List<IntegralLog> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.integral_record_item,parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final IntegralLog item = items.get(position);
        holder.titleView.setText(item.getSource());
        holder.timeView.setText(new DateHelper(item.getCreatetime()).format("yyyy-MM-dd HH:mm"));
        // Only counts above zero get a plus sign and positiveColor; e.g. 5 shows "+5", while 0
        // shows "0" and -3 shows "-3", the minus coming from the number itself, both in
        // neutralColor.
        if(item.getCount() > 0){
            holder.integralView.setText("+" + item.getCount());
            holder.integralView.setTextColor(context.getResources().getColor(positiveColor));
        }else {
            holder.integralView.setText(""+item.getCount());
            holder.integralView.setTextColor(context.getResources().getColor(neutralColor));
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView titleView;
        public TextView timeView;
        public TextView integralView;

        public ViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
            timeView = (TextView) view.findViewById(R.id.time);
            integralView = (TextView) view.findViewById(R.id.integral);
        }
    }
}
