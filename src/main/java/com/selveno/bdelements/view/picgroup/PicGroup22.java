/*
 * Shows four illustrations in a two-by-two grid, all the same height, each opening its own link
 * when tapped. initViews, called from the base constructor, inflates the grid and finds the four
 * images. updateSize sizes them from the column width, and bindItems fills them from the base's
 * items list.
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
 * 插画组件 一排两种 四张图
 */

public class PicGroup22 extends PicGroupBase {

    public CornerImageView picTopLeft, picBottomLeft, picTopRight, picBottomRight;

    public PicGroup22(Context context) {
        super(context);
    }

    public PicGroup22(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PicGroup22(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PicGroup22(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.pic_group_2_2, this);
        picTopLeft = (CornerImageView) findViewById(R.id.pic_top_left);
        picBottomLeft = (CornerImageView) findViewById(R.id.pic_bottom_left);
        picTopRight = (CornerImageView) findViewById(R.id.pic_top_right);
        picBottomRight = (CornerImageView) findViewById(R.id.pic_bottom_right);
    }

    @Override
    public void updateSize() {
        // Every cell is 200/342 of the column width, truncated; a 342 px column gives 200 px, and
        // a 300 px column gives 60000 / 342 = 175 px.
        int height = itemSize * 200 / 342;

        picTopLeft.getLayoutParams().height = height;
        picTopRight.getLayoutParams().height = height;
        picBottomLeft.getLayoutParams().height = height;
        picBottomRight.getLayoutParams().height = height;
    }

    @Override
    public void bindItems() {
        // Fewer than four entries hides the group; entries past the fourth are not shown.
        if (items.size() < 4) {
            setVisibility(GONE);
            return;
        }
        // Items are placed row by row, with 0 at top-left, 1 at top-right, 2 at bottom-left and 3
        // at bottom-right, which is not the order the fields are declared in.
        ImageLoader.load(context, items.get(0).getPic(), picTopLeft);
        ImageLoader.load(context, items.get(1).getPic(), picTopRight);
        ImageLoader.load(context, items.get(2).getPic(), picBottomLeft);
        ImageLoader.load(context,items.get(3).getPic(), picBottomRight);

        bindLink(picTopLeft, items.get(0).getLink());
        bindLink(picTopRight, items.get(1).getLink());
        bindLink(picBottomLeft, items.get(2).getLink());
        bindLink(picBottomRight, items.get(3).getLink());
    }

    @Override
    public int getMiddleSpace() {
        // Gap in dp that select removes from the width along with both side paddings.
        return 9;
    }
}
