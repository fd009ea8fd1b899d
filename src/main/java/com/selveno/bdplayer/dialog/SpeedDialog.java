/*
 * Inflates a layout of six tappable speed labels into this frame and ties each label to a fixed
 * rate from 0.5 to 2.0. A tap hides the view first and then passes the rate and the label's shown
 * text to the listener, if one is set. The listener is read at tap time, so it can be set or
 * replaced after construction.
 */
package com.selveno.bdplayer.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selveno.bdplayer.R;

/**
 * The playback speed choice shown over a control panel: tapping a speed reports it with its label
 * and hides the choice.
 */
public class SpeedDialog extends FrameLayout {

    public interface SelectListener {
        void onSelect(float speed, String text);
    }

    private SelectListener selectListener;

    public SpeedDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SpeedDialog(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dialog_speed, this);
        bind(R.id.speed0_5, 0.5f);
        bind(R.id.speed0_75, 0.75f);
        bind(R.id.speed1, 1.0f);
        bind(R.id.speed1_25, 1.25f);
        bind(R.id.speed1_5, 1.5f);
        bind(R.id.speed2, 2.0f);
    }

    private void bind(int id, float speed) {
        TextView item = findViewById(id);
        // An id missing from the inflated layout leaves that speed without a handler instead of
        // failing.
        if (item == null) {
            return;
        }
        item.setOnClickListener(v -> {
            setVisibility(GONE);
            if (selectListener != null) {
                selectListener.onSelect(speed, item.getText().toString());
            }
        });
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
