/*
 * Shows one picture from a LinePic as a row, sized to the view's width less 12dp on each side,
 * with a height taken from the picture's ratio. It opens the picture's link through
 * RouteDispatcher when tapped.
 */
package com.selveno.bdregion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selveno.bdregion.R;
import com.selveno.bdregion.entity.LinePic;
import com.selveno.bdviews.image.BaseImageView;

import app.util.DisplayUtils;

import image.ImageLoader;

import app.hooks.RouteDispatcher;

public class LinePicView extends LinearLayout {

    public Context context;
    public BaseImageView picView;

    public LinePicView(Context context) {
        super(context);
        initView(context);
    }

    public LinePicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LinePicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with this as the root attaches element_line_pic directly under this layout, so
     * picView is found inside it.
     */
    public final void initView(Context context){

        this.context = context;
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.element_line_pic, this);

        picView = rootView.findViewById(R.id.pic);

    }

    public void setObj(LinePic obj){
        // Posting defers the sizing until the view has been laid out; before that, getWidth would
        // return 0.
        post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = picView.getLayoutParams();
                // Example at a density of 3: a width of 1080px minus 72px gives 1008px, which is
                // 336dp; a ratio of 0.5 gives 168dp, or 504px of height.
                layoutParams.width = (getWidth() - DisplayUtils.dpToPx(context, 12 * 2));
                float h = (float) (DisplayUtils.pxToDp(context, layoutParams.width * 1.0f) * obj.getRatio());
                layoutParams.height = DisplayUtils.dpToPx(context,h);

                ImageLoader.load(
                        context,
                        obj.getPic(),picView, R.drawable.bg_gray,R.drawable.bg_gray
                );
            }
        });

        // A click listener is attached only when a link exists; otherwise an earlier listener on a
        // reused view is removed.
        if (obj.getLink()!=null){
            picView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteDispatcher.openLink(obj.getLink(), context);
                }
            });
        } else {
            picView.setOnClickListener(null);
        }

    }
}
