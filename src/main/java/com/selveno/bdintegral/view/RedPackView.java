/*
 * Shows one SignItem as a cell of the sign-in row and passes taps to a RedPackCallback. bind
 * stores the item, fills the points and day texts and sets the icon. setSigned then marks both the
 * stored item and the icon as signed. Taps go to the callback only while an unsigned item is bound
 * and a callback is set.
 */
package com.selveno.bdintegral.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selveno.bdintegral.R;
import com.selveno.bdintegral.entity.SignItem;

/**
 * One day of the sign-in row: the points of that day, its day label and a signed/unsigned icon.
 * A tap on today's pack, while unsigned, goes to the callback.
 */
public class RedPackView extends LinearLayout {
    public TextView integralView;
    public TextView dayView;
    public ImageView signIcon;
    public SignItem item;
    public RedPackCallback callback;

    public RedPackView(Context context) {
        super(context);
        inflate(context, R.layout.view_red_pack, this);
        integralView = findViewById(R.id.integral);
        dayView = findViewById(R.id.day);
        signIcon = findViewById(R.id.sign_icon);
        // Zero width with weight 1 lets cells placed in a horizontal LinearLayout share its width
        // equally.
        setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an already signed day, or tapping before bind or setCallback, does
                // nothing.
                if (callback != null && item != null && !item.getSigned()) {
                    callback.onClick();
                }
            }
        });
    }

    public void bind(SignItem item, int index) {
        this.item = item;
        integralView.setText("+" + item.getIntegral());
        // index is zero-based, so index 2 shows 第3天, while today's item shows 今天 instead.
        dayView.setText(item.getToday() ? "今天" : "第" + (index + 1) + "天");
        showSigned(item.getSigned());
    }

    private void showSigned(boolean signed) {
        signIcon.setImageResource(signed ? R.mipmap.qiandao_sel : R.mipmap.qiandao_nor);
        // The selected state follows signed along with the icon.
        setSelected(signed);
    }

    public void setSigned() {
        if (item != null) {
            item.setSigned(true);
        }
        showSigned(true);
    }

    public int getIntegral() {
        // Returns 0 before bind.
        return item == null ? 0 : item.getIntegral();
    }

    public void setCallback(RedPackCallback callback) {
        this.callback = callback;
    }

    public interface RedPackCallback {
        void onClick();
    }
}
