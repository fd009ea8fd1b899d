/*
 * Shows the slots of one Program in a RecyclerView. The row count is the size of pullDomain, and
 * name and time are read at the same position, so those lists must be at least that long.
 * currentIndex marks its row selected and decides which rows take taps; selectedIndex shows the
 * play icon on its row. Both setters redraw every row. A tap only reports the position to the
 * listener and does not change selectedIndex; only setSelectedIndex does.
 */
package com.selveno.bdlive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.Program;

/**
 * One day's program slots: time and name per row, the running slot marked, the chosen slot
 * showing its play mark. Slots without a domain to play use the hidden row. Only slots that have
 * started (currentIndex 999 = the whole day is over) can be tapped.
 */
public class SingleDomainItemAdapter extends RecyclerView.Adapter<SingleDomainItemAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private final Context context;
    private final Program program;
    private int currentIndex;
    private int selectedIndex;
    private OnItemClickListener listener;

    public SingleDomainItemAdapter(Context context, Program program, int currentIndex, int selectedIndex) {
        this.context = context;
        this.program = program;
        this.currentIndex = currentIndex;
        this.selectedIndex = selectedIndex;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /**
     * A null or empty domain string means the slot has nothing to play. The view type and the tap
     * handling both use this test.
     */
    private boolean isPlayable(int position) {
        String domain = program.getPullDomain().get(position);
        return domain != null && !domain.isEmpty();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 inflates single_domain_item and type 1 inflates single_domain_hide.
        return isPlayable(position) ? 0 : 1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.single_domain_item : R.layout.single_domain_hide;
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(program.getName().get(position));
        holder.describe.setText(program.getTime().get(position));
        holder.itemView.setSelected(position == currentIndex);
        // Null when the inflated layout has no single_domain_play_btn view.
        if (holder.playButton != null) {
            holder.playButton.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
        }
        // Example: with currentIndex 3, rows 0 to 3 count as started and row 4 does not. Any
        // negative currentIndex starts no row, and 999 starts every row.
        boolean started = currentIndex == 999 || (currentIndex >= 0 && position <= currentIndex);
        if (isPlayable(position) && started) {
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // The position is read at tap time, so it stays correct if rows move without a
                    // rebind. It can be RecyclerView.NO_POSITION if the row was removed.
                    listener.onItemClick(holder.getBindingAdapterPosition());
                }
            });
        } else {
            // Cleared so that a recycled row which was tappable before does not keep its old
            // listener.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return program.getPullDomain().size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView describe;
        public final ImageView playButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.single_domain_name);
            describe = itemView.findViewById(R.id.single_domain_describe);
            playButton = itemView.findViewById(R.id.single_domain_play_btn);
        }
    }
}
