/*
 * Lays out three illustrations: one tall image on the left and two stacked half-height images on
 * the right, each opening its own link when tapped. The base constructor calls initViews to
 * inflate the layout and find the images. updateSize then derives their heights from the column
 * width, and bindItems fills them from the base's items list in left, top-right, bottom-right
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
 * 左边是一张图
 * 右边是上下两张图
 */

public class PicGroup12 extends PicGroupBase {

    public CornerImageView picLeft, picTopRight, picBottomRight;

    public PicGroup12(Context context) {
        super(context);
    }

    public PicGroup12(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PicGroup12(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PicGroup12(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.pic_group_1_2, this);
        picLeft = (CornerImageView) findViewById(R.id.pic_left);
        picTopRight = (CornerImageView) findViewById(R.id.pic_top_right);
        picBottomRight = (CornerImageView) findViewById(R.id.pic_bottom_right);
    }

    @Override
    public void updateSize() {
        // The tall image's height is 250/342 of the column width, truncated, so a 342 px column
        // gives 250 px.
        int height = itemSize * 250 / 342;
        // The two right images plus a 9 dp gap fill the tall image's height; if 9 dp is 9 px, 250
        // gives (250 - 9) / 2 = 120, and the odd pixel is lost.
        int smallHeight = (height - DisplayUtils.dpToPx(context, 9)) / 2;

        picLeft.getLayoutParams().height = height;
        picTopRight.getLayoutParams().height = smallHeight;
        picBottomRight.getLayoutParams().height = smallHeight;
    }

    @Override
    public void bindItems() {
        // Needs three entries, otherwise the whole group is hidden; extra entries are not shown.
        if (items.size() < 3) {
            setVisibility(GONE);
            return;
        }
        ImageLoader.load(context, items.get(0).getPic(), picLeft);
        ImageLoader.load(context, items.get(1).getPic(), picTopRight);
        ImageLoader.load(context, items.get(2).getPic(), picBottomRight);

        bindLink(picLeft, items.get(0).getLink());
        bindLink(picTopRight, items.get(1).getLink());
        bindLink(picBottomRight, items.get(2).getLink());
    }

    @Override
    public int getMiddleSpace() {
        return 9;
    }
}
