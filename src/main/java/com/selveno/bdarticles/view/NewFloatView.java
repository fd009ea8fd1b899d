/*
 * Shows a floating icon that the user can drag around inside this layout and that glides to the
 * nearer side edge when released. setData picks how the icon is drawn from its picture type: an
 * APNG file cached on disk, an SVGA animation parsed from a URL, or a plain image loaded by
 * ImageLoader. It then hides whichever of floatLayout1 or floatLayout2 is not used. Four touch
 * listeners, installed once from the constructor, share the last-touch coordinates, the press time
 * and the click flag. A short tap either calls snapToEdge or opens the app settings through
 * RouteDispatcher. Either close button, or a failed APNG download, sets disabled, after which the
 * view can no longer be made visible.
 */
package com.selveno.bdarticles.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.FloatDigital;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.selveno.bdviews.image.BaseImageView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import app.file.DownloadListener;
import app.file.Downloader;
import app.hooks.RouteDispatcher;
import image.ImageLoader;
import log.LogUtil;
import app.storage.UriPathResolver;
import app.util.DisplayUtils;

public class NewFloatView extends RelativeLayout {
    /**
     * Starts as 10 in dp; the constructor overwrites it with the pixel value, so after
     * construction it is always pixels. It is how far a dragged view may hang past the left or
     * right side.
     */
    public int edgeMargin=10;
    /**
     * Decides what a tap does: when true, a tap calls snapToEdge, which sets it back to false;
     * when false, a tap opens the app settings.
     */
    public boolean expanded = false;
    public String link;
    /**
     * Once true, the setVisibility override ignores every request for VISIBLE. It is set by both
     * close buttons and by a failed APNG download.
     */
    public boolean disabled = false;
    /**
     * Raw screen coordinates of the previous touch event. All four touch listeners share them, and
     * each move is measured from them.
     */
    public int lastTouchX;
    public int lastTouchY;
    public Context context;

    /**
     * Read only by snapToEdge to choose whether the whole view animates toward the right or the
     * left side.
     */
    public DigitalFloatView.Edge dockSide;
    /**
     * 占位view，贴近屏幕边缘，用于显示悬浮球
     */
    public View placeholderView;
    /**
     * 悬浮球
     */
    public  BaseImageView floatImage;
    public BaseImageView closeButton;
    public BaseImageView closeButtonSecond;
    public RelativeLayout floatLayout1;
    public RelativeLayout floatLayout2;
    public SVGAImageView svgaImage;
    /**
     * Chains to the three-argument constructor, so inflation and listener setup happen on every
     * construction path.
     */
    public NewFloatView(Context context) {
        this(context, null);
    }

    public NewFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Inflates the shared layout into this view, looks up every child before any listener uses
     * them, and keeps the placeholder hidden.
     */
    public NewFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.digital_float, this);
        placeholderView = findViewById(R.id.iv_image);
        placeholderView.setVisibility(GONE);
        floatImage =  findViewById(R.id.float_image);
        closeButton = findViewById(R.id.close);
        closeButtonSecond = findViewById(R.id.close1);
        floatLayout1=findViewById(R.id.float1);
        floatLayout2=findViewById(R.id.float2);
        svgaImage=findViewById(R.id.svga);
        // Converts the margin from dp to pixels. Example at density 3.0: 10 * 3.0 + 0.5 = 30.5,
        // truncated to 30.
        edgeMargin = dpToPx(context, edgeMargin);
        // Also stores context in the field. setData and downloadPng read that field, so they only
        // work because this call runs inside the constructor.
        setupTouchListeners(context);
    }

    /**
     * Time in milliseconds of the last ACTION_DOWN, used to tell a tap from a drag. The value -1
     * means no press has happened yet.
     */
    public long lastPressTime = -1;
    public boolean clickAllowed=true;

    /**
     * Must be called after construction so that the context field is set. The picture type selects
     * the renderer: 1 is APNG from a disk cache, 2 is SVGA from a URL, and any other value is a
     * plain image.
     */
    public void setData(FloatDigital digital) {
        link = digital.getLink();
        // APNG path: the SharedPreferences file "digitalpng" maps each icon URL to the absolute
        // path of its downloaded file. An empty or missing entry triggers a download.
        if(digital.getPicType()==1){
            floatLayout2.setVisibility(GONE);
            String iconUrl = digital.getIcon();
            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("digitalpng", Context.MODE_PRIVATE);
            String cache = sharedPreferences.getString(iconUrl, "");
            if(TextUtils.isEmpty(cache)){
                downloadPng(iconUrl);
            }else{
                // Decodes straight from the cached path. If that file has been deleted since it
                // was cached, this branch does not download it again.
                APNGDrawable s = APNGDrawable.fromFile(cache);
                floatImage.setImageDrawable(s);
            }
        }else if(digital.getPicType()==2){
            // SVGA is drawn by svgaImage inside floatLayout2, so the APNG/image container
            // floatLayout1 is hidden instead.
            floatLayout1.setVisibility(GONE);
            SVGAParser parser=new SVGAParser(context);
            try {
                // Parsing finishes in a callback, and the animation starts only once the entity is
                // ready. A parse error leaves svgaImage empty without hiding the view.
                parser.decodeFromURL(new URL(digital.getIcon()), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        SVGADrawable drawable=new SVGADrawable(svgaVideoEntity);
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
            // Any other type uses floatImage in floatLayout1, the same container as the APNG
            // branch.
            floatLayout2.setVisibility(GONE);
            ImageLoader.load(context, digital.getIcon(), floatImage);
        }

        // Uses the same tap rule as the touch listeners: collapse when expanded, otherwise open
        // the app settings.
        floatImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expanded) {
                    snapToEdge();
                } else {
                    RouteDispatcher.openAppSetting(context);
                }
            }
        });
    }

    /**
     * Width that snapToEdge uses to place the view at the right side. It is separate from the
     * local maxWidth variables in the touch listeners, which hold this layout's own width.
     */
    public int maxWidth;
    public void setMaxWith(int maxWith) {
         this.maxWidth = maxWith;
    }

    /**
     * Keeps a closed or failed float hidden: while disabled is true, any VISIBLE request is
     * dropped, but GONE and INVISIBLE still pass.
     */
    @Override
    public void setVisibility(int visibility) {
        if (disabled && visibility == VISIBLE) return;
        super.setVisibility(visibility);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. Example: 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28.
     */
    public int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    /**
     * Downloads the APNG into the app directory "digitalpng". On success it records the file path
     * under the URL so setData can reuse it, then shows the image.
     */
    public final void downloadPng(final String url) {
        final Downloader downloader = Downloader.getInstance(context);
        downloader.download(url, UriPathResolver.getAppDirPath(context, "digitalpng"), false, new DownloadListener() {
            @Override
            public void onStart(long total) {

            }

            @Override
            public void onSuccess(final Object data) {
                // Only a File result is handled. Any other success payload is ignored and leaves
                // the icon empty.
                if (data instanceof File) {
                    File file = (File) data;
                    SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("digitalpng", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(url, file.getAbsolutePath());
                    editor.apply();
                    // Both the drawable decode and the view update are posted to the main looper,
                    // so they run on the UI thread whichever thread delivers this callback.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            APNGDrawable s = APNGDrawable.fromFile(file.getAbsolutePath());
                            floatImage.setImageDrawable(s);
                        }
                    });
                }
            }

            @Override
            public void onProgress(int progress, long downloaded, long total) {
            }

            // Hiding is posted to the main thread, while disabled is set right away. This makes
            // later VISIBLE requests fail even before the posted hide runs.
            @Override
            public void onError(String msg) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(GONE);
                    }
                });
                disabled = true;
            }
        });
    }
    /**
     * Installs the drag and tap handling on the placeholder, floatImage, floatLayout1 and
     * svgaImage, plus the two close buttons. It also fixes the context field used elsewhere.
     */
    public final void setupTouchListeners(Context context) {
        this.context=context;
        // Drags the placeholder itself. The other listeners move a container instead of the view
        // that was touched.
        placeholderView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // 当触摸悬浮窗时，记录起始值
                    case MotionEvent.ACTION_DOWN:
                        lastTouchX = (int) event.getRawX();
                        lastTouchY = (int) event.getRawY();
                        break;
                    // 在移动的时候达到悬浮窗跟随手指移动的效果
                    case MotionEvent.ACTION_MOVE:
                        // Clamps the current bounds before adding this move's delta: top to at
                        // least 0, bottom to at most this layout's height, and the sides to within
                        // edgeMargin past either edge. The delta is then applied to the clamped
                        // box.
                        int top = placeholderView.getTop();
                        int left = placeholderView.getLeft();
                        int bottom = placeholderView.getBottom();
                        int right = placeholderView.getRight();
                        int dx = (int) (event.getRawX() - lastTouchX);
                        int dy = (int) (event.getRawY() - lastTouchY);
                        if (top < 0) {
                            top = 0;
                            bottom = placeholderView.getHeight();
                        }
                        int maxHeight = getHeight();
                        int maxWidth =getWidth();
                        if (bottom > maxHeight) {
                            bottom = maxHeight;
                            top = maxHeight - placeholderView.getHeight();
                        }
                        // Example with width 1080, view width 150 and margin 30: a left of -40
                        // becomes -30 with right 120, and dx 5 then lays it out from -25 to 125.
                        if (left < -edgeMargin) {
                            left = -edgeMargin;
                            right = left + placeholderView.getWidth();
                        }
                        if (right > maxWidth+edgeMargin) {
                            right = maxWidth+edgeMargin;
                            left = right - placeholderView.getWidth();
                        }
                        // layout() places the view directly without requesting a layout pass,
                        // which lets the view follow the finger frame by frame.
                        placeholderView.layout(left + dx, top + dy, right + dx, bottom + dy);

                        // Updated after every move, so dx and dy are per-event steps rather than
                        // totals since the press.
                        lastTouchX = (int) event.getRawX();
                        lastTouchY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // The half-way line for the view's left edge decides the side. Example:
                        // (1080 - 150) / 2 = 465, so a left of 200 slides to -30 and a left of 700
                        // slides right.
                        int index=(getWidth()-placeholderView.getWidth())/2;
                        if(placeholderView.getLeft()<index){
                            // Duration grows with the distance to travel, scaled so that a trip
                            // from the midpoint takes 500 ms. Example: (200 + 30) * 500 / (465 +
                            // 30) = 232 ms.
                            int duration=(placeholderView.getLeft()+edgeMargin)*500/(index+edgeMargin);
                            slideView(placeholderView,placeholderView.getLeft(),-edgeMargin,duration);
                        }else{
                            int duration=(getWidth()+edgeMargin-placeholderView.getRight())*500/(index+edgeMargin);
                            // Target left is width - view width + margin, here 1080 - 150 + 30 =
                            // 960. Example duration from left 700 (right 850): (1080 + 30 - 850) *
                            // 500 / 495 = 262 ms.
                            slideView(placeholderView,placeholderView.getLeft(),getWidth()-placeholderView.getWidth()+edgeMargin,duration);
                        }
                        break;
                }
                // 按下到抬起不超过100ms视为点击
                int action = event.getAction();
                // A gesture counts as a tap only if ACTION_UP arrives within 100 ms of the
                // recorded ACTION_DOWN and clickAllowed is true. The slide to the edge above still
                // starts in that case.
                if (action == MotionEvent.ACTION_UP) {
                    long now = System.currentTimeMillis();
                    LogUtil.log(ViewConfiguration.getLongPressTimeout() +"ggg");
                    if (now - lastPressTime <= 100&&clickAllowed) {
                        if (expanded) {
                            snapToEdge();
                        } else {
                            RouteDispatcher.openAppSetting(context);
                        }
                        return true;
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    // Recorded after the switch so that the next ACTION_UP can measure the press
                    // length.
                    lastPressTime = System.currentTimeMillis();
                }
                // Runs for every event that is not a qualifying tap, so the flag is true again
                // when the next event starts.
                clickAllowed=true;
                // Consuming every event keeps the later MOVE and UP events of the gesture coming
                // to this listener.
                return true;
            }
        });

        // Touching the icon drags its parent floatLayout1, so the icon and its close button move
        // together.
        floatImage.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // 当触摸悬浮窗时，记录起始值
                    case MotionEvent.ACTION_DOWN:
                        lastTouchX = (int) event.getRawX();
                        lastTouchY = (int) event.getRawY();
                        break;
                    // 在移动的时候达到悬浮窗跟随手指移动的效果
                    case MotionEvent.ACTION_MOVE:
                        // Marks the gesture as a drag, so the tap check sees clickAllowed as false
                        // on this event.
                        clickAllowed=false;
                        int top = floatLayout1.getTop();
                        int left = floatLayout1.getLeft();
                        int bottom = floatLayout1.getBottom();
                        int right = floatLayout1.getRight();
                        int dx = (int) (event.getRawX() - lastTouchX);
                        int dy = (int) (event.getRawY() - lastTouchY);
                        if (top < 0) {
                            bottom = floatLayout1.getHeight();
                            top = 0 ;
                        }
                        int maxHeight = getHeight();
                        int maxWidth =getWidth();
                        if (bottom > maxHeight) {
                            top = maxHeight - floatLayout1.getHeight();
                            bottom = maxHeight;
                        }
                        if (left < -edgeMargin) {
                            left = -edgeMargin;
                            right = left + floatLayout1.getWidth();
                        }
                        if (right > maxWidth+edgeMargin) {
                            right = maxWidth+edgeMargin;
                            left = right - floatLayout1.getWidth();
                        }
                        floatLayout1.layout(left + dx, top + dy, right + dx, bottom + dy);

                        lastTouchX = (int) event.getRawX();
                        lastTouchY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        int index=(getWidth()-floatLayout1.getWidth())/2;
                        if(floatLayout1.getLeft()<index){
                            int duration=(floatLayout1.getLeft()+edgeMargin)*500/(index+edgeMargin);
                            slideView(floatLayout1,floatLayout1.getLeft(),-edgeMargin,duration);
                        }else{
                            int duration=(getWidth()+edgeMargin-floatLayout1.getRight())*500/(index+edgeMargin);
                            slideView(floatLayout1,floatLayout1.getLeft(),getWidth()-floatLayout1.getWidth()+edgeMargin,duration);
                        }
                        break;
                }
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    long now = System.currentTimeMillis();
                    LogUtil.log(ViewConfiguration.getLongPressTimeout() +"ggg");
                    if (now - lastPressTime <= 100&&clickAllowed) {
                        if (expanded) {
                            snapToEdge();
                        } else {
                            RouteDispatcher.openAppSetting(context);
                        }
                        return true;
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    lastPressTime = System.currentTimeMillis();
                }
                clickAllowed=true;
                return true;
            }
        });

        // Same drag, snap and tap rules as the icon listener, applied to floatLayout1 when the
        // touch lands on the container rather than the icon.
        floatLayout1.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // 当触摸悬浮窗时，记录起始值
                    case MotionEvent.ACTION_DOWN:
                        lastTouchX = (int) event.getRawX();
                        lastTouchY = (int) event.getRawY();
                        break;
                    // 在移动的时候达到悬浮窗跟随手指移动的效果
                    case MotionEvent.ACTION_MOVE:
                        int top = floatLayout1.getTop();
                        int left = floatLayout1.getLeft();
                        int bottom = floatLayout1.getBottom();
                        int right = floatLayout1.getRight();
                        int dx = (int) (event.getRawX() - lastTouchX);
                        int dy = (int) (event.getRawY() - lastTouchY);
                        if (top < 0) {
                            bottom = floatLayout1.getHeight();
                            top = 0 ;
                        }
                        int maxHeight = getHeight();
                        int maxWidth =getWidth();
                        if (bottom > maxHeight) {
                            top = maxHeight - floatLayout1.getHeight();
                            bottom = maxHeight;
                        }
                        if (left < -edgeMargin) {
                            left = -edgeMargin;
                            right = left + floatLayout1.getWidth();
                        }
                        if (right > maxWidth+edgeMargin) {
                            right = maxWidth+edgeMargin;
                            left = right - floatLayout1.getWidth();
                        }
                        floatLayout1.layout(left + dx, top + dy, right + dx, bottom + dy);

                        lastTouchX = (int) event.getRawX();
                        lastTouchY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        int index=(getWidth()-floatLayout1.getWidth())/2;
                        if(floatLayout1.getLeft()<index){
                            int duration=(floatLayout1.getLeft()+edgeMargin)*500/(index+edgeMargin);
                            slideView(floatLayout1,floatLayout1.getLeft(),-edgeMargin,duration);
                        }else{
                            int duration=(getWidth()+edgeMargin-floatLayout1.getRight())*500/(index+edgeMargin);
                            slideView(floatLayout1,floatLayout1.getLeft(),getWidth()-floatLayout1.getWidth()+edgeMargin,duration);
                        }
                        break;
                }
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    long now = System.currentTimeMillis();
                    LogUtil.log(ViewConfiguration.getLongPressTimeout() +"ggg");
                    if (now - lastPressTime <= 100&&clickAllowed) {
                        if (expanded) {
                            snapToEdge();
                        } else {
                            RouteDispatcher.openAppSetting(context);
                        }
                        return true;
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    lastPressTime = System.currentTimeMillis();
                }
                clickAllowed=true;
                return true;
            }
        });

        // SVGA variant: touching svgaImage drags floatLayout2, the container that stays visible
        // for picture type 2.
        svgaImage.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // 当触摸悬浮窗时，记录起始值
                    case MotionEvent.ACTION_DOWN:
                        lastTouchX = (int) event.getRawX();
                        lastTouchY = (int) event.getRawY();
                        break;
                    // 在移动的时候达到悬浮窗跟随手指移动的效果
                    case MotionEvent.ACTION_MOVE:
                        int top = floatLayout2.getTop();
                        int left = floatLayout2.getLeft();
                        int bottom = floatLayout2.getBottom();
                        int right = floatLayout2.getRight();
                        int dx = (int) (event.getRawX() - lastTouchX);
                        int dy = (int) (event.getRawY() - lastTouchY);
                        if (top < 0) {
                            bottom = floatLayout2.getHeight();
                            top = 0 ;
                        }
                        int maxHeight = getHeight();
                        int maxWidth =getWidth();
                        if (bottom > maxHeight) {
                            top = maxHeight - floatLayout2.getHeight();
                            bottom = maxHeight;
                        }
                        if (left < -edgeMargin) {
                            left = -edgeMargin;
                            right = left + floatLayout2.getWidth();
                        }
                        if (right > maxWidth+edgeMargin) {
                            right = maxWidth+edgeMargin;
                            left = right - floatLayout2.getWidth();
                        }
                        floatLayout2.layout(left + dx, top + dy, right + dx, bottom + dy);

                        lastTouchX = (int) event.getRawX();
                        lastTouchY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Same midpoint rule as above, measured with floatLayout2's width.
                        int index=(getWidth()-floatLayout2.getWidth())/2;
                        if(floatLayout2.getLeft()<index){
                            int duration=(floatLayout2.getLeft()+edgeMargin)*500/(index+edgeMargin);
                            slideView(floatLayout2,floatLayout2.getLeft(),-edgeMargin,duration);
                        }else{
                            int duration=(getWidth()+edgeMargin-floatLayout2.getRight())*500/(index+edgeMargin);
                            slideView(floatLayout2,floatLayout2.getLeft(),getWidth()-floatLayout2.getWidth()+edgeMargin,duration);
                        }
                        break;
                }
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    long now = System.currentTimeMillis();
                    LogUtil.log(ViewConfiguration.getLongPressTimeout() +"ggg");
                    if (now - lastPressTime <= 100&&clickAllowed) {
                        if (expanded) {
                            snapToEdge();
                        } else {
                            RouteDispatcher.openAppSetting(context);
                        }
                        return true;
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    lastPressTime = System.currentTimeMillis();
                }
                clickAllowed=true;
                return true;
            }
        });

        // Setting disabled first matters, because the setVisibility override then blocks any later
        // VISIBLE. Closing is therefore permanent for this instance.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                disabled = true;
                setVisibility(GONE);
            }
        });
        closeButtonSecond.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                disabled = true;
                setVisibility(GONE);
            }
        });
    }
    /**
     * Does nothing unless the view is expanded and not disabled. Otherwise it animates this whole
     * view horizontally over 500 ms and clears expanded.
     */
    public void snapToEdge() {
        if (!expanded || disabled) return;
        // Right side: x = maxWidth - own width - the converted 15 units, which relies on
        // setMaxWith having been called. For any other dockSide value, only expanded is cleared.
        if (dockSide == DigitalFloatView.Edge.RIGHT) {
            animate().setInterpolator(new DecelerateInterpolator()).setDuration(500)
                    .x(maxWidth - getWidth() - DisplayUtils.pxToDp(context,15.0F)).start();
        } else if (dockSide == DigitalFloatView.Edge.LEFT) {
            // Left side: the view's x becomes the converted 15 units from the left.
            animate().setInterpolator(new DecelerateInterpolator()).setDuration(500).x(DisplayUtils.pxToDp(context,15.0F)).start();
        }
        // Cleared at once, not when the animation ends, so a second tap during the slide opens the
        // settings instead.
        expanded = false;
    }

    // 水平滑动view到指定位置
    public final void slideView(final View target, int from, int to, int duration) {
        ValueAnimator mAnimator = ValueAnimator.ofInt(from, to);
        // Each frame moves the target horizontally to the animated left value, keeping its width,
        // top and bottom.
        mAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            target.layout(value, target.getTop(), value + target.getWidth(), target.getBottom());
        });
        // A negative duration can come from the distance formulas when the view sits past the
        // target edge. It is clamped to 0, which makes the slide effectively immediate.
        if (duration < 0) {
            duration = 0;
        }
        mAnimator.setDuration(duration).start();
    }
}
