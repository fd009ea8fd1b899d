/*
 * Lets the user pick a playback speed from a list. SPEEDS and NAMES are parallel arrays indexed by
 * row position. A row tap hides the view and then reports the matching speed and label to the
 * listener, if one is set. The hide area only hides the view, without reporting anything.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.R;

/**
 * Playback speed picker of the short play player: a list of speeds; picking one reports it with
 * its label and hides the picker, as does tapping the hide area.
 */
public class ShortPlaySpeedView extends LinearLayout {
    /**
     * Row i shows NAMES[i] and reports SPEEDS[i], and the row count comes from SPEEDS.length, so
     * the two arrays must stay the same length and in the same order.
     */
    public static final float[] SPEEDS = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};
    public static final String[] NAMES = {"0.75X", "1.0X", "1.25X", "1.5X", "2.0X"};

    public interface SelectListener {
        void onSelect(float speed, String name);
    }

    private SelectListener selectListener;

    public ShortPlaySpeedView(Context context) {
        this(context, null);
    }

    public ShortPlaySpeedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_short_play_speed, this);
        // Hides the picker without telling the listener, so the current speed stays as it was.
        findViewById(R.id.speed_dialog_hide).setOnClickListener(v -> setVisibility(GONE));
        RecyclerView list = findViewById(R.id.speed_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_short_speed, parent, false);
                // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; the
                // row's text is found again at each bind.
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView text = holder.itemView.findViewById(R.id.speed_text);
                text.setText(NAMES[position]);
                // The position is read when the row is clicked, not when it is bound, so a
                // recycled holder reports its current row. For example, tapping the third row
                // reports 1.25f and "1.25X".
                holder.itemView.setOnClickListener(v -> {
                    int p = holder.getAbsoluteAdapterPosition();
                    // The picker is hidden before the listener runs, so a listener that shows it
                    // again leaves it visible.
                    setVisibility(GONE);
                    if (selectListener != null) {
                        selectListener.onSelect(SPEEDS[p], NAMES[p]);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return SPEEDS.length;
            }
        });
    }

    /**
     * Replaces any earlier listener. With null, a tap still hides the picker but reports nothing.
     */
    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
