/*
 * Draws banner page indicators as equal-width bars that together span the available width, with
 * the enabled bar marking the current page through the selector background. initSize computes bar
 * width and gap, addPoint places one bar per page, and updateSelection moves the enabled state
 * from the old page to the new one.
 */
package com.selveno.bdelements.view.banner;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.util.DisplayUtils;

import com.selveno.bdelements.R;
import com.selveno.bdviews.image.BaseImageView;

public class BannerPointsFull extends BannerPoints {

    public int spacing;
    public float itemWidth;

    public BannerPointsFull(Context context, int count, int pos) {
        super(context, count, pos);
    }

    @Override
    public void addPoint(boolean selected, int index) {

        // No bar appears for a single page or when the computed width is not positive.
        if (itemWidth <= 0 || count <= 1) {
            return;
        }
        BaseImageView textView = new BaseImageView(context);
        textView.setBackgroundResource(R.drawable.selector_banner_point2);
        textView.setEnabled(selected);
        LinearLayout.LayoutParams marginLayoutParams = new LinearLayout.LayoutParams((int) itemWidth, DisplayUtils.dpToPx(context, 4.0F));
        if (index != 0) {
            marginLayoutParams.leftMargin = spacing;
        }

        textView.setLayoutParams(marginLayoutParams);

        addView(textView);
    }

    @Override
    public void updateSelection(int oldIndex, int newIndex) {
        if (oldIndex != newIndex) {
            View selectedView = getChildAt(newIndex);
            View previousView = getChildAt(oldIndex);
            if (selectedView != null) {
                selectedView.setEnabled(true);
            }
            if (previousView != null) {
                previousView.setEnabled(false);
            }
        }
    }

    @Override
    public void initSize(Context context) {
        super.initSize(context);

        spacing = DisplayUtils.dpToPx(context, 8.0F);
        // Solves count × itemWidth + (count − 1) × spacing = width − 30dp. With a 990px inner
        // width, 24px spacing and 4 pages, the width is (990 + 24) / 4 − 24 = 229.5, which
        // addPoint casts to 229.
        float totalWidth = (width - DisplayUtils.dpToPx(context, 30.0F) )* 1.0f + spacing;//去除左右margin
        itemWidth = totalWidth / count - spacing;
    }
}
