/*
 * Provides the bottom control layer of a short-video player: a play button, a seek bar, a cover
 * image, a loading spinner and a non-WiFi alert. The player lifecycle callbacks inherited from
 * AbsControlPanel show and hide these views. Playback is driven through `target` and through the
 * PlayerManager instance looked up by `name`. The `dragState` field links the seek-bar callbacks,
 * onPlaying, onPaused and resetThumbState. These callbacks swap between normal, paused and
 * dragging styles for the thumb and track. Touches on the panel go first to a GestureDetector and
 * then to a VideoGestureListener.
 */
package com.selveno.bdarticles.view.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.view.VideoGestureListener;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.text.FontTextView;

import playback.AppConfig;
import playback.PlayerManager;

import app.player2.PlayerUtils;

import image.ImageLoader;

public class BottomView extends AbsControlPanel {

    public BaseImageView playButton;
    public SeekBar seekBar;

    public BaseImageView coverView;
    public ProgressBar loadingView;
    // 网络状态提示视图
    public LinearLayout alertLayout;
    public FontTextView alertText;
    public FontTextView confirmButton;

    public GestureDetector gestureDetector;

    public Drawable pauseThumb;
    public Drawable normalThumb;
    public Drawable seekThumb;

    public Drawable pauseProgress;
    public Drawable normalProgress;
    public Drawable seekProgress;
    /**
     * 0 means no drag is active, 1 means the user is dragging, and 2 means a drag just ended and
     * resetThumbState has not yet run.
     */
    public int dragState = 0;



        /**
         * The name selects which PlayerManager instance this panel reads and controls.
         */
        public BottomView(Context context, String name) {
        super(context, name);
    }

    public BottomView(Context context) {
        super(context, null);
    }

    public BottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, null);
    }

    public BottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, null);
    }

    @Override
    public void setStyle(int legacyStyle) {}

    @Override
    public void init(Context context, String name) {
        super.init(context, name);
        seekBar= (SeekBar) findViewById(R.id.progress);
        playButton = (BaseImageView) findViewById(R.id.play_btn);
        alertLayout = (LinearLayout) findViewById(R.id.llAlert);
        alertText = (FontTextView) findViewById(R.id.tvAlert);
        confirmButton = (FontTextView) findViewById(R.id.tvConfirm);

        coverView = (BaseImageView) findViewById(R.id.cover);
        loadingView = (ProgressBar) findViewById(R.id.loading);

        // Three thumb/track pairs are kept, for normal, paused and dragging, and the seek bar is
        // switched between them.
        normalThumb = ResourcesCompat.getDrawable(getResources(), R.drawable.short_video_thumb, getContext().getTheme());
        pauseThumb = ResourcesCompat.getDrawable(getResources(), R.drawable.short_video_thumb_pause, getContext().getTheme());
        seekThumb = ResourcesCompat.getDrawable(getResources(), R.drawable.short_video_thumb_seek, getContext().getTheme());

        // 进度条样式初始化
        normalProgress = ResourcesCompat.getDrawable(getResources(),
                R.drawable.short_video_progressbar, getContext().getTheme());
        pauseProgress = ResourcesCompat.getDrawable(getResources(),
                R.drawable.short_video_progressbar_pause, getContext().getTheme());
        seekProgress = ResourcesCompat.getDrawable(getResources(),
                R.drawable.short_video_progressbar_seek, getContext().getTheme());


        playButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);

        // The listener receives this panel, and the same instance backs both the gesture detector
        // and the fallback touch handling.
        final VideoGestureListener videoGestureListener = new VideoGestureListener(this);
        // 初始化手势检测器
        gestureDetector = new GestureDetector(getContext(), videoGestureListener);
        // 设置触摸事件监听器
        setOnTouchListener(new View.OnTouchListener() {
            // When the detector consumes an event, the listener's own onTouch is skipped for that
            // event.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 将触摸事件交给手势检测器处理
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                }
                // 交给手势监听器的触摸处理
                return videoGestureListener.onTouch(v, event);
            }
        });
    }

    @Override
    public void onProgressUpdate(int percent, long position, long duration) {
        // Posting runs setProgress on the view's UI thread, whatever thread reports the progress.
        post(new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(percent);
            }
        });
    }

    @Override
    public void onBufferProgress(int progress) {
        // A zero report is skipped, so the buffered part already drawn on the seek bar is not
        // cleared.
        if (progress != 0) {
            seekBar.setSecondaryProgress(progress);
        }
    }

    @Override
    public void onAttached() {

    }

    @Override
    public void onIdle() {
        hideViews(alertLayout, playButton, loadingView);
    }

    @Override
    public void onPreparing() {
        hideViews(playButton);
        showViews(loadingView);
    }

    @Override
    public void onPrepared() {
        hideViews(loadingView);
    }

    @Override
    public void onPlaying() {
        // The loading and cover views are hidden once playback actually runs.
        hideViews(playButton, alertLayout, coverView, loadingView);

        // 只在非拖动状态下恢复正常样式
        if (dragState == 0) {
            seekBar.setThumb(normalThumb);
            seekBar.setProgressDrawable(normalProgress);
        }
    }

    @Override
    public void onPaused() {
        showViews(playButton);
        hideViews(loadingView);

        // 只在非拖动状态下更新UI
        if (dragState == 0) {
            seekBar.setThumb(pauseThumb);
            seekBar.setProgressDrawable(pauseProgress);
        }
    }

    @Override
    public void onRelease() {
        // 非WiFi环境时，隐藏播放按钮，显示提示信息
        hideViews(playButton);
        showViews(alertLayout);
        alertText.setText("当前为非WiFi环境");
        confirmButton.setText("继续播放");
        // 设置确认按钮的点击监听器，点击时切换状态为继续播放
        confirmButton.setOnClickListener(v -> onConfirmClick(v));
    }

    @Override
    public void onCompleted() {
        // Rewinds to the start after playback finishes.
        target.seekTo(0L);
    }

    @Override
    public void onClick(View v) {
        // Does nothing if this view is current and already playing; otherwise it reports an error
        // when offline, asks for confirmation on mobile data while the check flag is set, and
        // starts playback in every other case.
        if (v.getId() == R.id.play_btn) {
            // 点击播放按钮时，检查播放状态
            if (target != null) {
                if (target.isCurrentVideoView()) {
                    PlayerManager player = PlayerManager.getInstance(name);
                    if (player.isPlaying()) {
                        return;
                    }
                }
                // 网络不可用
                if (!PlayerUtils.isNetworkConnected(getContext())) {
                    onError();
                } else if (AppConfig.checkMobileNetwork && !PlayerUtils.isWifiConnected(getContext())) {
                    // 网络类型为移动网络且未确认播放时，显示网络状态提示
                    onRelease();
                } else {
                    target.start();
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stopping the progress timer keeps player updates from moving the thumb while the user
        // drags it.
        dragState = 1;
        PlayerManager.getInstance(name).cancelProgressTimer();
        ViewParent p = getParent();
        // Every ancestor is told not to intercept, so scrolling containers cannot take over the
        // horizontal drag.
        while (p != null) {
            p.requestDisallowInterceptTouchEvent(true);
            p = p.getParent();
        }

        // 切换到拖动样式
        this.seekBar.setThumb(seekThumb);
        this.seekBar.setProgressDrawable(seekProgress);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        dragState = 2;
        PlayerManager.getInstance(name).startProgressTimer();
        ViewParent p = getParent();
        while (p != null) {
            p.requestDisallowInterceptTouchEvent(false);
            p = p.getParent();
        }

        // A seek is sent only while playing or paused.
        if (PlayerManager.getInstance(name).getState() != PlayerManager.PlayState.PLAYING && PlayerManager.getInstance(name).getState() != PlayerManager.PlayState.PAUSED) {
            return;
        }
        // Converts the 0–100 progress to a time; for example, progress 25 with a duration of 60000
        // gives position 15000.
        long position = (long) (((seekBar.getProgress() * 1.0) / 100) * PlayerManager.getInstance(name).getDuration());
        PlayerManager.getInstance(name).seekTo(position);

        // 先显示暂停样式，2秒后恢复
        this.seekBar.setThumb(pauseThumb);
        this.seekBar.setProgressDrawable(pauseProgress);
        // The handler posts to the main looper, so resetThumbState runs on the UI thread after
        // 2000 ms.
        new Handler(Looper.getMainLooper()).postDelayed(() -> resetThumbState(), 2000L);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        motionEvent.getAction();
        return false;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * A null article is ignored, and the cover is hidden only if the player is already playing.
     */
    public void setData(Article article) {
        if (article != null) {

            if (PlayerManager.getInstance(getName()).getState() == PlayerManager.PlayState.PLAYING) {
                coverView.setVisibility(View.GONE);
            }
            String imgUrl = article.getCoverPath();
            if (imgUrl != null && imgUrl.length() > 0) {
                // Only the first comma-separated entry is loaded; for example, "a.jpg,b.jpg" loads
                // "a.jpg".
                String url = imgUrl.split(",")[0];
                ImageLoader.load(getContext(), url, coverView);
            }
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getResourceId() {
        return R.layout.short_video_player_bottom;
    }

    /**
     * Restores the normal style unless the player is paused or a new drag is in progress, and it
     * always sets dragState back to 0.
     */
    public final void resetThumbState() {
        if (PlayerManager.getInstance(name).getState() != PlayerManager.PlayState.PAUSED &&
                dragState != 1) {
            seekBar.setThumb(normalThumb);
            seekBar.setProgressDrawable(normalProgress);
        }
        dragState = 0;
    }

    /**
     * 确认按钮点击处理：关闭非WiFi提示并开始播放视频。
     *
     * @param v 点击事件的视图对象
     */
    public final void onConfirmClick(View v) {
        // 不再提示非WiFi环境，允许继续播放
        AppConfig.checkMobileNetwork = false;
        // checkMobileNetwork is read through the class, so clearing it also stops the prompt in
        // onClick of every other panel.
        if (target != null) {
            hideViews(alertLayout);
            target.start();
        }
    }
}
