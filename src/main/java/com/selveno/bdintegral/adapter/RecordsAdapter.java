/*
 * Lists invitation records in a RecyclerView, one row per record with the invited username, the
 * points credited to the inviter and the creation date. The final items list is refilled by
 * replaceItems or extended by addItems, each followed by a full refresh.
 */
package com.selveno.bdintegral.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdintegral.R;
import com.selveno.bdintegral.entity.InvitedToRecord;

import java.util.List;

import date.DateHelper;

public class RecordsAdapter extends RecyclerView.Adapter<RecordsAdapter.RecordViewHolder> {

    public final List<InvitedToRecord> items;

    public RecordsAdapter(List<InvitedToRecord> items) {
        this.items = items;
    }
    /**
     * Clears before copying, so passing the adapter's own items list would leave it empty.
     */
    public void replaceItems(List<InvitedToRecord> records) {
        items.clear();
        items.addAll(records);
        notifyDataSetChanged();
    }
    /**
     * Appends in place and redraws every row, not only the added ones.
     */
    public void addItems(List<InvitedToRecord> records) {
        items.addAll(records);
        notifyDataSetChanged();
    }
    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.record_item, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, final int position) {
        final InvitedToRecord item = items.get(position);
        holder.nameView.setText(item.getUsername());
        // Concatenating with an empty string passes text to setText, so the number is never taken
        // as a resource id by an int overload.
        holder.integralView.setText(""+item.getInviterIntegral());
        // Date only, unlike the point log, which also shows hours and minutes.
        holder.timeView.setText(new DateHelper(item.getCreatetime()).format("yyyy-MM-dd"));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView timeView;
        public TextView integralView;

        public RecordViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.name);
            timeView = (TextView) view.findViewById(R.id.time);
            integralView = (TextView) view.findViewById(R.id.integral);
        }
    }
}
