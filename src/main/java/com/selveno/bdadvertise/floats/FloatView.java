/*
 * Shows one floating ad image and moves it with animations: tucking it half off a side edge,
 * bringing it back, or shrinking it from a 3x centred start to its aligned spot. setParentSize
 * must come before setData, because setData builds the edge animators from parentWidth and the
 * view's current width, and the movement methods return early while parentWidth is 0. Movement
 * works by interpolating the left and top margins from a start point captured just before each
 * animation; side tucking then adds a translation animation. The flags attached, dismissed and
 * showType decide what attachTo, restoreToEdge and the close button are allowed to do.
 */
package com.selveno.bdadvertise.floats;


import com.selveno.bdadvertise.R;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.selveno.bdadvertise.entity.FloatAdvertise;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.selveno.bdviews.image.BaseImageView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.util.DisplayUtils;

import app.file.DownloadListener;
import app.file.Downloader;
import app.hooks.RouteDispatcher;
import app.storage.UriPathResolver;
import image.ImageLoader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class FloatView extends RelativeLayout {
    public Context context;
    public BaseImageView floatImage;
    public BaseImageView closeButton;
    public SVGAImageView svgaImage;

    //是否贴附到边缘
    public boolean attached = false;
    //是否已隐藏
    public boolean dismissed = false;

    //显示类型,0原来的动画，1从屏幕中间变为大变小
    public int showType = 0;
    /**
     * Copied from the ad in setData and read only by animateToAlign to choose the vertical target.
     */
    public int alignType = 0;

    public enum EdgeSide {RIGHT, LEFT}

    /**
     * Layout position snapshotted by attachTo and restoreToEdge. The edge animators interpolate
     * the left margin from here and keep the top fixed.
     */
    public int startLeft;
    public int startTop;
    /**
     * Container size from setParentSize. It stays 0 until that call, and while it is 0 the
     * movement methods return without doing anything.
     */
    public int parentWidth;
    public int parentHeight;
    /**
     * Side chosen by the last attachTo; restoreToEdge uses it to decide which edge to return to.
     */
    public EdgeSide side;

    /**
     * Each of these animators runs from 0 to 1 as an interpolation fraction. setupAnimators gives
     * each one a 100 ms duration and a frame listener.
     */
    public final ValueAnimator leftAnimator = ValueAnimator.ofFloat(0, 1);
    public final ValueAnimator rightAnimator = ValueAnimator.ofFloat(0, 1);
    public final ValueAnimator leftEdgeAnimator = ValueAnimator.ofFloat(0, 1);
    public final ValueAnimator rightEdgeAnimator = ValueAnimator.ofFloat(0, 1);


    //开始位置变成屏幕中央的监听
    public OnAnimationEndListener listener;


    public FloatView(Context context) {
        super(context);
        initView(context);
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Downloads the image into the app's floatpng folder and records a mapping from url to local
     * path in the floatpng preferences. A later setData with the same url then decodes the stored
     * file instead of downloading it again.
     */
    public final void loadFloatPng(final String url){

        String path = UriPathResolver.getAppDirPath(context, "floatpng");

        Downloader.getInstance(context).download(url, path, false, new DownloadListener() {
            @Override
            public void onStart(long totalSize) {

            }

            @Override
            public void onProgress(int percent, long speed, long downloadedSize) {

            }

            @Override
            public void onSuccess(Object result) {

                if (result instanceof File) {

                    final File file = (File) result;
                    //将地址保存
                    Context appContext = context.getApplicationContext();
                    SharedPreferences.Editor editor =  appContext.getSharedPreferences("floatpng",Context.MODE_PRIVATE).edit();
                    editor.putString(url,file.getAbsolutePath());
                    editor.apply();

                    // Decoding and setting the drawable are posted to the main looper, so the view
                    // is only touched on the UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            APNGDrawable drawable = APNGDrawable.fromFile(file.getAbsolutePath());

                            floatImage.setImageDrawable(drawable);
                        }
                    });
                }

            }

            @Override
            public void onError(String s) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(GONE);
                    }
                });
                // Set immediately while the hiding is posted, so the setVisibility override
                // already blocks any later VISIBLE request.
                dismissed = true;
            }
        });
    }


    /**
     * 吸边动画，传入要吸附的一边
     */
    public void attachTo(EdgeSide attachSide) {
        // Does nothing when the view is already attached, when parentWidth is 0, or while show
        // type 1 is active. Because attached becomes true right after the animator starts, a
        // second call before restoreToEdge is ignored.
        if (attached || parentWidth == 0 || showType == 1) return;
        startLeft = getLeft();
        startTop = getTop();
        this.side = attachSide;
        if (attachSide == EdgeSide.RIGHT) {
            rightAnimator.start();
        } else if (attachSide == EdgeSide.LEFT) {
            leftAnimator.start();
        }
        attached = true;
    }

    /**
     * 限制在左右时回去，上下不复原
     */
    public void restoreToEdge() {
        // Only an attached, not-dismissed view returns. The target x is 12 dp inside the
        // remembered side; for example, on the right at density 3 it is 1080 - 216 - 36 = 828.
        // Clearing attached afterwards lets attachTo run again.
        if (!attached || dismissed || parentWidth == 0 || showType == 1) return;

        startLeft = getLeft();
        startTop = getTop();

        if (side == EdgeSide.RIGHT) {
            //使用动画滚动到右侧
            animate().setInterpolator(new DecelerateInterpolator()).setDuration(500).x(parentWidth - getWidth() - DisplayUtils.dpToPx(context, 12)).start();
        } else if (side == EdgeSide.LEFT) {
            //使用动画滚动到左侧
            animate().setInterpolator(new DecelerateInterpolator()).setDuration(500).x(DisplayUtils.dpToPx(context, 12)).start();
        }
        attached = false;
    }

    /**
     * 从屏幕中央缩小并移动到对齐位置
     */
    public final void animateToAlign() {

        if (parentHeight == 0 || parentWidth == 0) return;

        int yPos;

        if(alignType == 1){
            yPos = DisplayUtils.dpToPx(getContext(),50);
        }else if(alignType == 2){
            yPos = (parentHeight - DisplayUtils.dpToPx(getContext(),72))/2;
        }else {
            int buttomHeight = DisplayUtils.dpToPx(getContext(), 132);
            yPos = parentHeight - buttomHeight;
        }

        // The x target is a fixed 84 dp in from the right edge, regardless of the view's own
        // width.
        int xPos = parentWidth - DisplayUtils.dpToPx(context,84);

        // Captured once, so every frame interpolates from the same origin.
        final int left = getLeft();
        final int top = getTop();

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();

                // Scale falls linearly from 3 at value 0 to 1 at value 1, so at 0.5 it is 2. At
                // that point, a left of 432 heading to 828 is at 432 + 396 * 0.5 = 630.
                setScaleX(3f - 2 * value);
                setScaleY(3f - 2 * value);

                LayoutParams params = (LayoutParams) getLayoutParams();
                int currentLeft = (int) (left + (xPos - left) * value);
                int currentTop = (int) (top + (yPos - top) * value);
                params.setMargins(currentLeft, currentTop, 0, 0);
                setLayoutParams(params);

                // Fires on the final frame, where the animated value reaches 1; AdvFloatView uses
                // it to re-enable dragging.
                if (value == 1f && listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();

    }

    public final void setupAnimator(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        animator.setDuration(100);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(listener);
    }

    public final void setupAnimators() {
        // All targets are computed once here from the current width and parentWidth, so they keep
        // the values from the time setData ran.
        final int leftX = DisplayUtils.dpToPx(context, 12);
        setupAnimator(leftAnimator, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                LayoutParams params = (LayoutParams) getLayoutParams();
                int currentLeft = (int) (startLeft + (leftX - startLeft) * value);
                params.setMargins(currentLeft, startTop, 0, 0);
                setLayoutParams(params);

                //滑动到0点时,实际还有一半被屏幕遮挡着
                if (value == 1) {
                    // After the margin slide, a 500 ms translation sets x to minus half the width,
                    // for example -108 for a 216 px view.
                    animate().setInterpolator(new DecelerateInterpolator()).setDuration(500).x(-getWidth() / 2.f).start();
                }
            }
        });

        final int rightX = parentWidth - getWidth() - DisplayUtils.dpToPx(context, 12);
        setupAnimator(rightAnimator, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                LayoutParams params = (LayoutParams) getLayoutParams();
                int currentLeft = (int) (startLeft + (rightX - startLeft) * value);
                params.setMargins(currentLeft, startTop, 0, 0);
                setLayoutParams(params);

                //滑动到0点时,实际还有一半被屏幕遮挡着
                if (value == 1) {
                    // Here x ends at parentWidth minus half the width, for example 1080 - 108 =
                    // 972, so the right half lies past the container edge.
                    animate().setInterpolator(new DecelerateInterpolator()).setDuration(500).x(parentWidth - getWidth() / 2.f).start();
                }
            }
        });

        final int leftEdgeLeft = DisplayUtils.dpToPx(context, 12);
        // Slides the view to 12 dp from the left edge, with no follow-up tuck and no change to the
        // close button.
        setupAnimator(leftEdgeAnimator, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                LayoutParams params = (LayoutParams) getLayoutParams();
                int currentLeft = (int) (startLeft + (leftEdgeLeft - startLeft) * value);
                params.setMargins(currentLeft, startTop, 0, 0);
                setLayoutParams(params);
            }
        });

        final int rightEdgeLeft = parentWidth - getWidth() - DisplayUtils.dpToPx(context, 12);
        setupAnimator(rightEdgeAnimator, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                LayoutParams params = (LayoutParams) getLayoutParams();
                int currentLeft = (int) (startLeft + (rightEdgeLeft - startLeft) * value);
                params.setMargins(currentLeft, startTop, 0, 0);
                setLayoutParams(params);

                //动画结束且未吸边时显示关闭按钮
                if (value == 1) {
                    if (!attached) {
                        closeButton.setVisibility(VISIBLE);
                    }
                }
            }
        });
    }

    public final void initView(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.view_float, this);
        floatImage = findViewById(R.id.float_image);
        closeButton = findViewById(R.id.close);
        svgaImage = findViewById(R.id.svga);


        // With show type 1, the first tap shrinks the ad to its aligned place instead of closing
        // it, and resets the show type to 0 so that edge moves are allowed afterwards. A later tap
        // dismisses the ad for good.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showType == 1) {
                    showType = 0;
                    animateToAlign();
                    return;
                }
                dismissed = true;
                setVisibility(GONE);
            }
        });

    }




    public void setShowType(int type) {
        this.showType = type;
    }

    public void setData(final FloatAdvertise advert) {
        this.alignType = advert.getAlignType();
        // Rebuilds the edge animators from the current sizes before the image is chosen.
        setupAnimators();
        //根据类型来显示图片
        if(advert.getPicType() == 1) {

            // An empty stored path means the url has not been downloaded yet, so loadFloatPng
            // fetches it; otherwise the stored file is decoded directly.
            String url = advert.getPic();
            Context appContext = context.getApplicationContext();
            String localUrl = appContext.getSharedPreferences("floatpng",Context.MODE_PRIVATE).getString(url,"");

            if(TextUtils.isEmpty(localUrl)){
                loadFloatPng(url);
            }else {

                APNGDrawable drawable = APNGDrawable.fromFile(localUrl);

                floatImage.setImageDrawable(drawable);
            }
        }else if(advert.getPicType() == 2){

            // SVGA content goes into svgaImage, not floatImage. If the URL is malformed, the stack
            // trace is printed and nothing is shown; a parse error is ignored.
            SVGAParser parser = new SVGAParser(context);
            try {
                parser.decodeFromURL(new URL(advert.getPic()), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {

                        SVGADrawable drawable = new SVGADrawable(videoItem);

                        svgaImage.setImageDrawable(drawable);
                        svgaImage.startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                });
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

        }else {

            // Any other picture type is loaded into floatImage by ImageLoader.
            ImageLoader.load(context,advert.getPic(),floatImage);
        }


        floatImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转
                if (attached) {
                    // While the view is tucked at an edge, a tap only brings it back; the link
                    // opens only on a tap when the view is not attached.
                    restoreToEdge();
                } else {
                    RouteDispatcher.openLink(advert.getLink(), context);
                }
            }
        });
    }

    public void setListener(OnAnimationEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Once the view is dismissed, VISIBLE is refused but GONE and INVISIBLE still apply, so a
        // closed or failed ad cannot reappear.
        if (dismissed && visibility == VISIBLE) return;
        super.setVisibility(visibility);
    }

    public void setParentSize(int width, int height) {
        this.parentWidth = width;
        this.parentHeight = height;
    }

    /**
     * Callback fired by animateToAlign when its shrink animation reaches the end.
     */
    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }
}
