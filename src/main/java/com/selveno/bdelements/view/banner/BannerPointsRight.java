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

    /**
     * The selected point is twice as wide as the others; all points share the same height.
     */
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
        if (index != 0) {
            // Every point but the first gets a gap of half the normal width on its left.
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
    public void updateSelection(int old, int newA) {
        if (old != newA) {
            View oldView = getChildAt(newA);
            View newViw = getChildAt(old);
            if (oldView != null) {
                oldView.setEnabled(true);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), selectedWidth), DisplayUtils.dpToPx(getContext(), pointHeight));
                if (newA != 0) {
                    layoutParams1.leftMargin = DisplayUtils.dpToPx(getContext(), normalWidth / 2);
                }
                oldView.setLayoutParams(layoutParams1);
            }
            if (newViw != null) {
                newViw.setEnabled(false);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), normalWidth), DisplayUtils.dpToPx(getContext(), pointHeight));
                if (old != 0) {
                    layoutParams2.leftMargin = DisplayUtils.dpToPx(getContext(), normalWidth / 2);
                }
                newViw.setLayoutParams(layoutParams2);
            }
        }
    }

    @Override
    public void initSize(Context context) {
        super.initSize(context);
        // Points are right-aligned within their row.
        setGravity(Gravity.END);
    }
}
