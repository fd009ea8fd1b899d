/*
 * Shows a full-screen opening ad as an image or video described by an `OpenScreen`, with a skip
 * control that counts down. `showScreen` picks the media by type, puts it in the container, sets
 * the count from the show time and starts a once-per-second scheduler. Each run of the scheduler
 * posts its work to a main-thread handler. When the count reaches zero the countdown stops and
 * `listener.skip()` fires, and a tap on skip does the same at once. A tap on the media opens the
 * ad's link.
 */
package com.selveno.bdadvertise.openscreen;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DisplayUtils;

import com.selveno.bdadvertise.R;
import com.selveno.bdadvertise.entity.OpenScreen;
import com.selveno.bdviews.image.BaseImageView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.hooks.RouteDispatcher;

import app.media.Skippable;
import app.media.MediaCacheHolder;

import image.ImageLoader;

public class OpenScreenView extends RelativeLayout implements View.OnClickListener {

    public Context context;
    public FrameLayout container;
    public LinearLayout skipContainer;
    public TextView skipTimeView;

    /**
     * The default of 3 is used when `showScreen` is given null data.
     */
    public int countDown = 3;

    public OpenScreen openScreen;

    public ScheduledExecutorService scheduler;

    /**
     * A non-null future means a countdown is running, because `stopCountDown` clears it;
     * `startCountDown` checks this so it does not start a second one.
     */
    public ScheduledFuture countDownFuture;

    /**
     * Bound to the main looper, so the countdown text and value are changed only on the UI thread.
     */
    public Handler handler;

    public Skippable listener;

    public OpenScreenView(Context context) {
        this(context, null);
    }

    public OpenScreenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpenScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public OpenScreenView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    public final void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_openscreen, this);
        container = findViewById(R.id.op_container);
        skipContainer = findViewById(R.id.skip_container);
        skipTimeView = findViewById(R.id.skip_time);
        container.setOnClickListener(this);
        skipContainer.setOnClickListener(this);
        handler = new Handler(context.getMainLooper());
    }

    public void showScreen(OpenScreen openScreen,boolean isBanner) {
        this.setVisibility(VISIBLE);
        // With no data the view still shows, and the countdown runs from its current value before
        // skipping.
        if (openScreen == null) {
            startCountDown();
            return;
        }
        this.openScreen = openScreen;
        // Clears earlier media so repeated calls do not stack views.
        container.removeAllViews();
        // The media fills the whole container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // Types 1 and 2 are handled the same way, as images. Any other type adds no media, but the
        // countdown still runs.
        switch (openScreen.getType()) {
            case 2:
                BaseImageView baseImageView = new BaseImageView(context);
                baseImageView.setLayoutParams(layoutParams);
                // Banner mode fits the whole image; otherwise the image is cropped to fill the
                // container.
                baseImageView.setScaleType(isBanner ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
                // The full variant is chosen on long screens, the other variant otherwise.
                String pic = DisplayUtils.isLongScreen(context) ? openScreen.getPicForFull() : openScreen.getPicForUnfull();
                ImageLoader.load(context, pic, baseImageView, com.selveno.bdviews.R.drawable.trans_full_bg,com.selveno.bdviews.R.drawable.trans_full_bg);
                container.addView(baseImageView);
                break;
            case 1:
                baseImageView = new BaseImageView(context);
                baseImageView.setLayoutParams(layoutParams);
                baseImageView.setScaleType(isBanner ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
                pic = DisplayUtils.isLongScreen(context) ? openScreen.getPicForFull() : openScreen.getPicForUnfull();
                ImageLoader.load(context, pic, baseImageView,com.selveno.bdviews.R.drawable.trans_full_bg,com.selveno.bdviews.R.drawable.trans_full_bg);
                container.addView(baseImageView);
                break;
            case 3:
                FullVideoView videoView = new FullVideoView(context);
                // The white background covers the view until the info listener sees the first
                // rendered frame.
                videoView.setBackgroundColor(Color.WHITE);
                videoView.setOnPreparedListener(mp -> {
                    mp.setVideoScalingMode(isBanner?MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT:MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    // drop the white placeholder once the first frame is rendered
                    mp.setOnInfoListener((mp1, what, extra) -> {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
                            videoView.setBackgroundColor(Color.TRANSPARENT);
                        }
                        return true;
                    });
                });
                videoView.setLayoutParams(layoutParams);
                String url = DisplayUtils.isLongScreen(context) ? openScreen.getVideoForFull() : openScreen.getVideoForUnfull();
                // The video plays from the proxy URL returned by the shared `MediaCacheHolder`
                // cache, not from the raw URL.
                videoView.setVideoURI(Uri.parse(MediaCacheHolder.getInstance(context).getCache().getProxyUrl(url)));
                container.addView(videoView);
                videoView.start();
                break;
        }

        // Replaces the default count. If a countdown is already running, `startCountDown` returns
        // early, but the running task picks up this new value.
        countDown = openScreen.getShowTime();
        startCountDown();
    }

    public void startCountDown(){
        // The scheduler is reused until `stopCountDown` shuts it down.
        if (scheduler == null){
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        if (countDownFuture!= null&&!countDownFuture.isCancelled()){
            return;
        }
        // An initial delay of 0 makes the first tick immediate. With a count of 3, the text shows
        // 3, 2, 1, 0 at 0, 1, 2 and 3 s, and skip fires at 3 s.
        countDownFuture = scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        skipTimeView.setText(""+countDown);
                        if (countDown == 0){
                            stopCountDown();
                            if (listener!= null){
                                listener.skip();
                            }
                        }else{
                            // Decremented only on the main thread, after the displayed value is
                            // set.
                            countDown--;
                        }
                    }
                });
            }
        },0,1, TimeUnit.SECONDS);
    }

    public void stopCountDown(){
        if (countDownFuture!= null){
            // `cancel(false)` lets a tick that is already running finish; `shutdown` then stops
            // the executor from taking new work.
            countDownFuture.cancel(false);
            countDownFuture = null;
        }
        if (scheduler!= null){
            scheduler.shutdown();
            scheduler = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == skipContainer){
            // The countdown is stopped before skipping, so the timer cannot call skip a second
            // time.
            stopCountDown();
            if (listener!=null){
                listener.skip();
            }
        }else if (v == container){
            if (openScreen!= null){
                // An empty or null link is ignored, so the tap does nothing.
                if (!TextUtils.isEmpty(openScreen.getLink())){
                    RouteDispatcher.openLink(openScreen.getLink(),context);
                }
            }
        }
    }

    public void setListener(Skippable listener){
        this.listener = listener;
    }
}
