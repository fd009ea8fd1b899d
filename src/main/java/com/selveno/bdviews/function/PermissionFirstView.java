/*
 * Vertical layout inflated from permission_first_view showing a message and a confirm view whose
 * tap goes to an OnConfirmClickListener. The layout must contain the ids message and confirm.
 */
package com.selveno.bdviews.function;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selveno.bdviews.R;

/**
 * Guide shown before asking for a permission: a message and a confirm button that hands the
 * request to the screen.
 */
public class PermissionFirstView extends LinearLayout {
    public final TextView messageView;
    public final TextView confirmView;

    public interface OnConfirmClickListener {
        void onConfirm();
    }

    public PermissionFirstView(Context context) {
        this(context, null);
    }

    public PermissionFirstView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.permission_first_view, this);
        messageView = findViewById(R.id.message);
        confirmView = findViewById(R.id.confirm);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        // Each call replaces the confirm view's click handler; until the first call it has none,
        // and with a null listener taps do nothing.
        confirmView.setOnClickListener(v -> {
            if (listener != null) listener.onConfirm();
        });
    }
}
