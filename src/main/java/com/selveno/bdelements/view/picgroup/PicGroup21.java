/*
 * Mirrors the three-image layout: two stacked half-height images on the left and one tall image on
 * the right, each opening its own link when tapped. initViews runs from the base constructor to
 * inflate the layout and find the images. updateSize then sets their heights from the column
 * width, and bindItems fills them from the base's items list in top-left, bottom-left, right
 * order.
 */
package com.selveno.bdelements.view.picgroup;


import com.selveno.bdelements.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import app.util.DisplayUtils;

import com.selveno.bdviews.image.CornerImageView;

import image.ImageLoader;

/***
 * 插画组件 一排两种 三张图
 * 左边是上下两张图
 * 右边是一张图
 */

public class PicGroup21 extends PicGroupBase {

    public CornerImageView picTopLeft, picBottomLeft, picRight;

    public PicGroup21(Context context) {
        super(context);
    }

    public PicGroup21(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PicGroup21(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PicGroup21(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.pic_group_2_1, this);
        picTopLeft = (CornerImageView) findViewById(R.id.pic_top_left);
        picBottomLeft = (CornerImageView) findViewById(R.id.pic_bottom_left);
        picRight = (CornerImageView) findViewById(R.id.pic_right);
    }

    @Override
    public void updateSize() {
        // Tall image height is 250/342 of the column width, truncated; for example a 300 px column
        // gives 75000 / 342 = 219 px.
        int height = itemSize * 250 / 342;
        // Each small image gets half of what remains after a 9 dp gap; if 9 dp is 9 px, 219 gives
        // (219 - 9) / 2 = 105.
        int smallHeight = (height - DisplayUtils.dpToPx(context, 9)) / 2;

        picTopLeft.getLayoutParams().height = smallHeight;
        picBottomLeft.getLayoutParams().height = smallHeight;
        picRight.getLayoutParams().height = height;
    }

    @Override
    public void bindItems() {
        // Three entries are required; a shorter list hides the group and skips all image loading.
        if (items.size() < 3) {
            setVisibility(GONE);
            return;
        }
        ImageLoader.load(context, items.get(0).getPic(), picTopLeft);
        ImageLoader.load(context, items.get(1).getPic(), picBottomLeft);
        ImageLoader.load(context, items.get(2).getPic(), picRight);

        bindLink(picTopLeft, items.get(0).getLink());
        bindLink(picBottomLeft, items.get(1).getLink());
        bindLink(picRight, items.get(2).getLink());
    }

    @Override
    public int getMiddleSpace() {
        return 9;
    }
}
