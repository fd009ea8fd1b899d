/*
 * Draws banner page indicators as short dashes pushed to the end of the strip, where the current
 * page's dash is twice as wide as the others. addPoint creates the initial dashes with the first
 * one selected. updateSelection then swaps width, enabled state and layout params between the
 * previous and the new page, and the enabled state drives the selector background.
 */
package com.selveno.bdelements.view.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.util.DisplayUtils;

import com.selveno.bdelements.R;
import com.selveno.bdviews.image.BaseImageView;

public class BannerPointsRight extends BannerPoints {


    //默认大小
    public static float normalWidth = 10;
    //选中宽度
    public static float selectedWidth = 20;
    //点高度
    public static float pointHeight = 2;

    public BannerPointsRight(Context context, int count, int pos) {
        super(context, count, pos);
    }

    @Override
    public void addPoint(boolean selected, int index) {
        BaseImageView textView = new BaseImageView(context);
        textView.setBackgroundResource(R.drawable.selector_banner_point);
        LinearLayout.LayoutParams marginLayoutParams;
        if (selected) {
            marginLayoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, selectedWidth), DisplayUtils.dpToPx(context, pointHeight));
        } else {
            marginLayoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, normalWidth), DisplayUtils.dpToPx(context, pointHeight));
        }
        // Every dash but the first gets a left gap of half the normal width, which is 5dp with the
        // default of 10.
        if (index != 0) {
            marginLayoutParams.leftMargin = DisplayUtils.dpToPx(context, normalWidth / 2);
        }
        textView.setEnabled(selected);
        textView.setLayoutParams(marginLayoutParams);
        addView(textView);
    }


    /**
     * 更新轮播点
     */
    @Override
    public void updateSelection(int oldIndex, int newIndex) {
        if (oldIndex != newIndex) {
            View selectedView = getChildAt(newIndex);
            View previousView = getChildAt(oldIndex);
            if (selectedView != null) {
                selectedView.setEnabled(true);
                // Fresh params fully switch the width to the selected size. The left-margin rule
                // is repeated so gaps match those made by addPoint.
                LinearLayout.LayoutParams selectedParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), selectedWidth), DisplayUtils.dpToPx(getContext(), pointHeight));
                if (newIndex != 0) {
                    selectedParams.leftMargin = DisplayUtils.dpToPx(getContext(), normalWidth / 2);
                }
                selectedView.setLayoutParams(selectedParams);
            }
            if (previousView != null) {
                previousView.setEnabled(false);
                LinearLayout.LayoutParams normalParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), normalWidth), DisplayUtils.dpToPx(getContext(), pointHeight));
                if (oldIndex != 0) {
                    normalParams.leftMargin = DisplayUtils.dpToPx(getContext(), normalWidth / 2);
                }
                previousView.setLayoutParams(normalParams);
            }
        }
    }

    @Override
    public void initSize(Context context) {
        super.initSize(context);
        // Aligns the dashes to the end of the strip.
        setGravity(Gravity.END);
    }
}
