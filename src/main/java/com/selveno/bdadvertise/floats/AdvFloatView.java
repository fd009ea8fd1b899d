/*
 * Hosts a draggable container holding one floating ad view, and places that view according to the
 * ad data. Both setData and layoutByWidth defer their work with post, so the container has been
 * measured before its width and height are read; before layout those sizes would be 0. setData
 * must run first, because layoutByWidth does nothing while data is null. The parent size is handed
 * to the float view before that view's own setData, because that method builds its edge animators
 * from the size.
 */
package com.selveno.bdadvertise.floats;


import com.selveno.bdadvertise.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.selveno.bdadvertise.entity.FloatAdvertise;

import app.util.DisplayUtils;

public class AdvFloatView extends FrameLayout {

    public MyDragView dragView;
    public FloatView floatView;
    /**
     * Holds the ad last passed to setData; layoutByWidth reads its align type to recompute the
     * margins.
     */
    public FloatAdvertise data;


    public AdvFloatView(Context context) {
        this(context,null);
    }

    public AdvFloatView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AdvFloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs,defStyleAttr,0);
    }

    public AdvFloatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void resetDrag(){
        dragView.snapToEdge();
    }

    public final void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_adv_float,this);
        dragView = findViewById(R.id.drag_view);
        // looked up under dragView: MainActivity's layout gives this view itself the id float_view
        floatView = dragView.findViewById(R.id.float_view);

    }


    /**
     * Repositions the float view against the given width and the container's current height, using
     * the same right-edge placement as the non-animated branch of setData. For example, with a
     * width of 1080 px, a 216 px wide float view and a 36 px margin (12 dp at density 3), the left
     * margin is 1080 - 216 - 36 = 828.
     */
    public void layoutByWidth(final int width){

        if(data == null)return;

        post(new Runnable() {
            @Override
            public void run() {

                int height = dragView.getHeight();
                int marginEdge = DisplayUtils.dpToPx(getContext(),12.f);
                int marginHeight = DisplayUtils.dpToPx(getContext(),50);

                floatView.setParentSize(width,height);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)floatView.getLayoutParams();
                // Align type 1 places the view 50 dp below the top, type 2 centres it vertically,
                // and any other value places it 50 dp above the bottom.
                if(data.getAlignType() == 1){

                    params.setMargins(width - floatView.getWidth() - marginEdge,marginHeight,0,0);

                }else if(data.getAlignType() == 2){

                    params.setMargins(width - floatView.getWidth() - marginEdge,(height - floatView.getHeight())/2,0,0);

                }else {

                    params.setMargins(width - floatView.getWidth() - marginEdge,height - floatView.getHeight() - marginHeight,0,0);

                }
            }
        });


    }


    public void stopDrag() {
        dragView.resetFloat();
    }

    public void setData(final FloatAdvertise val){

        this.data = val;

        dragView.post(new Runnable() {
            @Override
            public void run() {

                int width = dragView.getWidth();
                int height = dragView.getHeight();
                int marginEdge = DisplayUtils.dpToPx(getContext(),12.f);
                int marginHeight = DisplayUtils.dpToPx(getContext(),50);

                floatView.setParentSize(width,height);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)floatView.getLayoutParams();


                //如果是大的动画类型
                if(val.getBigStart() == 1){
                    // Dragging stays off until the float view reports that its shrink animation
                    // has finished. In FloatView that animation only begins when the close button
                    // is tapped while the show type is 1.
                    dragView.setDragDisable(true);

                    floatView.setScaleX(3.0f);
                    floatView.setScaleY(3.0f);
                    floatView.setShowType(1);
                    floatView.setListener(new FloatView.OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            dragView.setDragDisable(false);
                        }
                    });

                    // Centres the view: a 216 px view in a 1080 x 1920 container gets margins 432
                    // and 852. The 3x scale then enlarges it about that centre, since scaling uses
                    // the view's centre as the default pivot.
                    params.setMargins((width - floatView.getWidth())/2,(height - floatView.getHeight())/2,0,0);

                }else {

                    if(val.getAlignType() == 1){

                        params.setMargins(width - floatView.getWidth() - marginEdge,marginHeight,0,0);

                    }else if(val.getAlignType() == 2){

                        params.setMargins(width - floatView.getWidth() - marginEdge,(height - floatView.getHeight())/2,0,0);

                    }else {

                        params.setMargins(width - floatView.getWidth() - marginEdge,height - floatView.getHeight() - marginHeight,0,0);

                    }

                }


                // Runs after setParentSize, so setupAnimators inside FloatView sees the real
                // container width.
                floatView.setData(val);
            }
        });

    }


}
