package com.selveno.bdviews.image;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round image (avatars) with the civ_* border attributes; the drawing is the
 * de.hdodenhof CircleImageView the build carries.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
