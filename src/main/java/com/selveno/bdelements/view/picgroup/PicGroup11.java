/*
 * Shows two illustrations side by side, each a rounded image that opens its own link when tapped.
 * The base constructor calls initViews to inflate the layout and find both images. setData or
 * select then gives them a shared height from the column width, and bindItems loads the first two
 * entries of the base's items list into the left and right images.
 */
package com.selveno.bdelements.view.picgroup;


import com.selveno.bdelements.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.selveno.bdviews.image.CornerImageView;

import image.ImageLoader;

/***
 * 插画组件 一排一种 两张图
 */

public class PicGroup11 extends PicGroupBase {

    public CornerImageView picLeft, picRight;

    public PicGroup11(Context context) {
        super(context);
    }

    public PicGroup11(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PicGroup11(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PicGroup11(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.pic_group_1_1, this);
        picLeft = (CornerImageView) findViewById(R.id.pic_left);
        picRight = (CornerImageView) findViewById(R.id.pic_right);
    }

    @Override
    public void updateSize() {
        // Height is 7/17 of one column's width, with integer truncation; for example itemSize 340
        // gives 2380 / 17 = 140 px for both images.
        int height = itemSize * 7 / 17;
        picLeft.getLayoutParams().height = height;
        picRight.getLayoutParams().height = height;
    }

    @Override
    public void bindItems() {
        // Fewer than two entries hides the whole group, and entries past the second are ignored.
        if (items.size() < 2) {
            setVisibility(GONE);
            return;
        }
        ImageLoader.load(context, items.get(0).getPic(), picLeft);
        ImageLoader.load(context, items.get(1).getPic(), picRight);

        bindLink(picLeft, items.get(0).getLink());
        bindLink(picRight, items.get(1).getLink());
    }

    @Override
    public int getMiddleSpace() {
        // Gap in dp between the two images, which select subtracts together with both side
        // paddings.
        return 12;
    }
}
