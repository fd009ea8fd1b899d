/*
 * Drives a video player's on-screen controls (play button, progress bar, loading spinner, cover
 * image and a mobile-network prompt) from playback state callbacks, and forwards taps and seeks to
 * the PlayerManager instance looked up by this panel's name. State callbacks such as onPreparing,
 * onPrepared, onPlaying, onPaused and onIdle show or hide views, and the progress callbacks feed
 * the SeekBar. A shared hideRunnable, posted through scheduleHide, hides the seek bar and play
 * button three seconds after they appear. Touches go first to a GestureDetector and then to a
 * SynthesisControlPanel2 handler. init must run before setGestureCallback, because it creates that
 * handler.
 */
package com.selveno.bdplayer.pannel;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selveno.bdplayer.R;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.image.BaseImageView;

import playback.AppConfig;
import playback.PlayerManager;

import app.gesture.SynthesisControlPanel2;

import app.player2.PlayerUtils;

public class SynthesisControlPanel extends AbsControlPanel {
    public SeekBar seekBar;
    public BaseImageView playButton;
    public LinearLayout alertLayout;
    public TextView alertText;
    public TextView confirmText;
    public LinearLayout bottomContainer;
    public BaseImageView coverView;
    public ProgressBar loadingBar;
    public GestureDetector gestureDetector;
    public SynthesisControlPanel2 gestureHandler;
    public final long hideDelay = 3000L;
    public boolean resetOnFinish = false;

    /**
     * Hides only when the manager's current view is still this panel's target, so a panel whose
     * video has been replaced does not hide controls on a timer it no longer owns.
     */
    public Runnable hideRunnable = new Runnable() {
        public void run() {
            VideoView currentView = PlayerManager.getInstance(name).getVideoView();
            if (currentView == target) {
                hideViews(seekBar, playButton);
            }
        }
    };

    private void cancelHide() {
        // getHandler returns null while the view is detached, and there is then nothing to remove.
        Handler handler = getHandler();
        if (handler != null) {
            if (hideRunnable != null) {
                handler.removeCallbacks(hideRunnable);
            }
        }
    }

    private void scheduleHide() {
        // Removing the pending hide first keeps at most one hide queued, so each call restarts the
        // full three-second delay.
        cancelHide();
        postDelayed(hideRunnable, hideDelay);
    }

    public SynthesisControlPanel2.GestureCallback gestureCallback;

    @Override
    public void setStyle(int style) {
    }

    public SynthesisControlPanel(Context context) {
        super(context, null);
    }

    public SynthesisControlPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, null);
    }

    public SynthesisControlPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, null);
    }

    public SynthesisControlPanel(Context context, String name) {
        super(context, name);
    }

    @Override
    public void init(Context context, String name) {
        super.init(context, name);
        // The start layout is shown or removed once, from the app config at init time, and is not
        // held in a field.
        LinearLayout start = (LinearLayout) this.findViewById(R.id.start_layout);
        if (AppConfig.getInstance().isStartLayoutEnabled()) {
            start.setVisibility(View.VISIBLE);
        } else {
            start.setVisibility(View.GONE);
        }
        seekBar = this.findViewById(R.id.progress);
        playButton = this.findViewById(R.id.play_btn);
        alertLayout = this.findViewById(R.id.llAlert);
        alertText = this.findViewById(R.id.tvAlert);
        confirmText = this.findViewById(R.id.tvConfirm);
        bottomContainer = this.findViewById(R.id.bottom_container);
        coverView = this.findViewById(R.id.cover);
        loadingBar = this.findViewById(R.id.loading);
        // setOnClickListener keeps only one listener, so the assignment to this panel near the end
        // of init replaces this one and taps go to onClick.
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                target.start();
            }
        });
        seekBar.setOnSeekBarChangeListener(this);

        gestureHandler = new SynthesisControlPanel2(this);
        // gestureCallback is usually still null here; setGestureCallback later pushes a new
        // callback into this handler.
        gestureHandler.setCallback(gestureCallback);
        gestureDetector = new GestureDetector(getContext(), gestureHandler);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A gesture the detector consumes stops here; anything else falls through to the
                // handler's raw touch logic.
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                }
                return gestureHandler.onTouch(v, event);
            }
        });
        playButton.setOnClickListener(this);
    }

    @Override
    public void onBufferProgress(int progress) {
        // A zero buffer report is ignored, so the secondary progress keeps its last value instead
        // of dropping back to empty.
        if (progress != 0) {
            seekBar.setSecondaryProgress(progress);
        }
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public int getResourceId() {
        return R.layout.player_synthesis;
    }

    @Override
    public void onProgressUpdate(final int progress, long position, long duration) {
        // Posting runs setProgress on the view's UI thread, so the player may report progress from
        // any thread.
        this.post(new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(progress);
            }
        });
    }

    @Override
    public void onAttached() {

    }

    @Override
    public void onRelease() {
        // Shows the mobile-network prompt in place of the play button, with a confirm action to
        // continue playing.
        hideViews(playButton);
        showViews(alertLayout);
        alertText.setText("当前为非WiFi环境");
        confirmText.setText("继续播放");
        confirmText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing this static flag makes later play taps skip the Wi-Fi check, so the
                // prompt is not shown again.
                AppConfig.checkMobileNetwork = false;
                if (target != null) {
                    hideViews(alertLayout);
                    target.start();
                }
            }
        });
    }

    @Override
    public void onIdle() {
        hideViews(alertLayout, playButton, loadingBar);
    }

    @Override
    public void onPaused() {
        // The controls stay up while paused, but scheduleHide still hides them after the delay.
        showViews(playButton, seekBar);
        hideViews(loadingBar);
        scheduleHide();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play_btn) {
            if (target != null) {
                // Resuming is tried only for the current view; when resume returns true, playback
                // continued and no new start is needed.
                if (target.isCurrentVideoView()) {
                    if (PlayerManager.getInstance(name).resume()) {
                        return;
                    }
                }

                // The checks run in order: no connection reports an error, a connection that is
                // not Wi-Fi shows the prompt while the flag is set, and only then does playback
                // start.
                if (!PlayerUtils.isNetworkConnected(getContext())) {
                    onError();
                    return;
                }
                // On a mobile network, ask before playing unless the user already agreed
                if (AppConfig.checkMobileNetwork && !PlayerUtils.isWifiConnected(getContext())) {
                    onRelease();
                    return;
                }
                target.start();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        PlayerManager.getInstance(name).pause();
        // Every ancestor is told not to intercept touches, so a scrolling parent cannot take over
        // the drag.
        ViewParent parentv = getParent();
        while (parentv != null) {
            parentv.requestDisallowInterceptTouchEvent(true);
            parentv = parentv.getParent();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // endSeek runs and ancestors get touch interception back even when the state check below
        // skips the seek.
        PlayerManager.getInstance(name).endSeek();
        ViewParent parentv = getParent();
        while (parentv != null) {
            parentv.requestDisallowInterceptTouchEvent(false);
            parentv = parentv.getParent();
        }
        if (PlayerManager.getInstance(name).getState() != PlayerManager.PlayState.PLAYING && PlayerManager.getInstance(name).getState() != PlayerManager.PlayState.PAUSED) {
            return;
        }
        // SeekBar progress is treated as a percentage of the duration; with progress 25 and a
        // duration of 200000 the target is 200000 * 25 / 100 = 50000.
        long progress = (long) (seekBar.getProgress() * 1.0 / 100 * PlayerManager.getInstance(name).getDuration());
        PlayerManager.getInstance(name).seekTo(progress);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        event.getAction();
        // Returning false leaves the event unconsumed.
        return false;
    }

    @Override
    public void onCompleted() {
        // With resetOnFinish false the target is sought back to zero on completion.
        if (!resetOnFinish) {
            target.seekTo(0L);
        }
    }

    @Override
    public void onPlaying() {
        hideViews(playButton, alertLayout, loadingBar);

        // The cover fades only if it is still visible, so later callbacks do not fade it again.
        if (coverView.getVisibility() == View.VISIBLE) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            // setFillAfter keeps the cover transparent after the 500 ms fade until hideViews
            // removes it.
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setDuration(500);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    hideViews(coverView);
                    // The hide timer is started only if the seek bar is already on screen.
                    if (seekBar.getVisibility() == View.VISIBLE) {
                        scheduleHide();
                    }
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            coverView.setAnimation(alphaAnimation);
            alphaAnimation.start();
        }
    }

    @Override
    public void onPrepared() {
        hideViews(loadingBar);

        // Uses the same cover fade as onPlaying, so the cover goes away on whichever of the two
        // callbacks arrives first.
        if (coverView.getVisibility() == View.VISIBLE) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setDuration(500);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    hideViews(coverView);
                    if (seekBar.getVisibility() == View.VISIBLE) {
                        scheduleHide();
                    }
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            coverView.setAnimation(alphaAnimation);
            alphaAnimation.start();
        }
    }

    @Override
    public void onPreparing() {
        // The loading spinner replaces the play button until onPrepared or onPlaying hides it.
        hideViews(playButton);
        showViews(loadingBar);
    }

    @Override
    public boolean performClick() {
        // A tap while the seek bar is hidden shows it and starts the hide timer; a tap while it is
        // showing does not restart the timer.
        if (seekBar.getVisibility() != View.VISIBLE) {
            showViews(seekBar);
            scheduleHide();
        }
        return super.performClick();
    }

    public void onPanelShown() {

    }

    public void onPanelHidden() {

    }

    public void onPanelReset() {

    }

    public void setGestureCallback(SynthesisControlPanel2.GestureCallback callback) {
        // gestureHandler is created in init, so calling this before init throws a
        // NullPointerException.
        this.gestureCallback = callback;
        gestureHandler.setCallback(callback);
    }

    public void setName(String name) {
        // Every PlayerManager lookup in this panel uses this name, so changing it points the
        // controls at another manager instance.
        this.name = name;
    }
}
