/*
 * Shows one picture sized to the container width minus horizontal padding, with its height
 * following the picture's ratio. setData stores the LinePic, sizes the image through select, loads
 * the picture with a gray placeholder and, when a link exists, opens it on tap. select reads
 * linePic, so it needs setData to have stored one first.
 */
package com.selveno.bdelements.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.LinePic;
import com.selveno.bdviews.image.BaseImageView;

import ui.builder.Selectable;

import app.hooks.RouteDispatcher;
import image.ImageLoader;
import app.util.DisplayUtils;

public class LinePicView extends LinearLayout implements Selectable {

    public Context context;
    public BaseImageView picView;
    public LinePic linePic;
    public int horizontalPadding;

    public LinePicView(Context context) {
        this(context, null);
    }

    public LinePicView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinePicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LinePicView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.element_line_pic, this);

        picView = findViewById(R.id.pic);

        // Read as an integer resource and used as dp per side; select doubles it to cover both
        // sides.
        horizontalPadding = this.context.getResources().getInteger(R.integer.commonHorizontal);
    }

    public void setData(LinePic linePic, int containerWidth) {
        // Null data or a null picture returns before anything changes, so the previous picture,
        // size and listener stay in place.
        if (linePic == null || linePic.getPic() == null) {
            return;
        }
        this.linePic = linePic;

        select(containerWidth);

        ImageLoader.load(this.context, linePic.getPic(), picView, R.drawable.bg_gray, R.drawable.bg_gray);
        if (linePic.getLink() != null) {
            picView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteDispatcher.openLink(linePic.getLink(), LinePicView.this.context);
                }
            });
        }
    }

    @Override
    public void select(int containerWidth) {
        ViewGroup.LayoutParams layoutParams = picView.getLayoutParams();
        layoutParams.width = containerWidth - DisplayUtils.dpToPx(this.context, horizontalPadding * 2);
        // Converting the width to dp, scaling by the ratio and converting back gives a height of
        // about width × ratio in pixels. For example, a 990 px width with ratio 0.5 ends near 495
        // px.
        layoutParams.height = DisplayUtils.dpToPx(this.context, (float) (DisplayUtils.pxToDp(this.context, layoutParams.width * 1f) * linePic.getRatio()));
    }
}
