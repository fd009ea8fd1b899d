package com.selveno.bdplayer.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The player view of a full-screen player screen: it fills its parent instead of keeping the
 * video's proportions.
 */
public class FullVideoView extends VideoView {

    public FullVideoView(@NonNull Context context) {
        super(context);
    }

    public FullVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size the parent offers in each direction and ignores the video's proportions.
        // An unspecified spec gives zero.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // The FrameLayout measuring is skipped, so children are measured here against the same
        // specs.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }
}
