/*
 * Measures itself from the parent's measure specs alone, skipping VideoView's aspect-ratio sizing.
 */
package com.selveno.bdadvertise.openscreen;

import android.content.Context;
import android.widget.VideoView;

/**
 * 铺满父布局的 VideoView (开屏视频不按视频比例缩放)
 */
public class FullVideoView extends VideoView {

    public FullVideoView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a suggested size of 0, an UNSPECIFIED spec gives 0, while AT_MOST or EXACTLY give
        // the spec size, for example 1080.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
