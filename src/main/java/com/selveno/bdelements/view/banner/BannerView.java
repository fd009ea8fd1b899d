/*
 * Sizes a banner carousel from the screen width and an aspect ratio and feeds it the list.
 * bindData sets the title mode, stores the ratio, applies layout params, loads the banners and
 * starts auto-play. select later recomputes the same height for a new screen width, so it relies
 * on the ratio that bindData stored.
 */
package com.selveno.bdelements.view.banner;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.util.DisplayUtils;

import com.selveno.bdviews.R;

import java.util.List;

import ui.builder.Selectable;

public class BannerView extends BannerUtil implements Selectable {

    public Context mContext;
    public int verticalSpace;
    public int horizontalSpace;
    public double ratioWidth;
    public double ratioHeight;
    public List bannerList;

    public BannerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    @Override
    public void select(int screenWidth) {
        // With a 1080px screen, 24dp as 72px and a 2:1 ratio, width is 1008 and the height rounds
        // to 504. The view itself still spans its parent's width.
        int width = screenWidth - DisplayUtils.dpToPx(mContext, 24.0F);
        int height = (int) Math.round(width * ratioHeight / ratioWidth);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        layoutParams.topMargin = layoutParams.bottomMargin = verticalSpace;
        layoutParams.leftMargin = layoutParams.rightMargin = horizontalSpace;
        setLayoutParams(layoutParams);
    }

    /**
     * Reads both spacing dimensions once; select and bindData apply each one to opposite sides
     * symmetrically.
     */
    public void init(Context context) {
        mContext = context;
        verticalSpace = context.getResources().getDimensionPixelSize(R.dimen.element_vertical_space);
        horizontalSpace = mContext.getResources().getDimensionPixelSize(R.dimen.global_horizontal_space);
    }

    public void bindData(boolean isTitleShowing,int screenWidth, double ratioWidth, double ratioHeight, List bannerList, int type, int intervalMs) {
        setTitleShow(isTitleShowing);
        this.bannerList = bannerList;
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
        int width = screenWidth - DisplayUtils.dpToPx(mContext, 24.0F);
        int height = (int) Math.round(width * ratioHeight / ratioWidth);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        layoutParams.topMargin = layoutParams.bottomMargin = verticalSpace;
        layoutParams.leftMargin = layoutParams.rightMargin = horizontalSpace;
        setLayoutParams(layoutParams);
        // The computed width is passed as the third argument, which setBanners stores as pointMode
        // and hands to the point strip.
        setBanners(this.bannerList, type, width, intervalMs);

        startAutoScroll();
    }

}
