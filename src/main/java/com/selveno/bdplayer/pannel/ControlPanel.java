/*
 * Drives the on-screen controls of one video view, turning player state callbacks (preparing,
 * playing, paused, completed, error, idle) into visibility and selection changes of the top bar,
 * bottom bar, center button, cover, spinner and alert. User input flows the other way: clicks,
 * seek bar drags, the speed dialog and a gesture detector act through
 * PlayerManager.getInstance(name) or the target VideoView. Progress arrives both from info events
 * and from onProgressUpdate, and the seeking flag shared by those paths keeps them from moving the
 * thumb during a drag. A delayed hide runnable, restarted after each interaction and on playing,
 * hides the bars after hideDelay if this panel's view is still current and playing. Fullscreen is
 * entered by building a second VideoView with a fresh ControlPanel rather than resizing this one.
 */
package com.selveno.bdplayer.pannel;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.selveno.bdplayer.R;
import com.selveno.bdplayer.dialog.SpeedDialog;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.image.BaseImageView;

import app.player.PlayerBase;
import image.ImageLoader;
import app.player2.PlayerUtils;
import app.player2.PlayerUtils;

import playback.AppConfig;
import playback.PlayerManager;

import app.gesture.GestureHandler;
import listener.PlaybackCallback;

/**
 * View fields stay null until init has looked them up, so the callbacks below assume init has run.
 */
public class ControlPanel extends AbsControlPanel {
    public final String TAG = ControlPanel.class.getSimpleName();
    /**
     * Last size reported through onSizeChanged.
     */
    public int videoWidth;
    public int videoHeight;
    public View topLayout;
    public View bottomLayout;
    public TextView titleText;
    public ImageView backButton;
    public ImageView bottomPlayButton;
    public ImageView centerPlayButton;
    public ImageView volumeButton;
    public ImageView fullscreenButton;

    public ImageView projectionButton;

    public ProgressBar loadingBar;

    public SeekBar progressSeekBar;
    public BaseImageView coverImage;

    public LinearLayout operationLayout;

    public LinearLayout progressTimeLayout;

    public LinearLayout alertLayout;
    public TextView alertText;
    public TextView confirmText;

    public TextView currentTimeText;
    public TextView totalTimeText;

    public TextView speedText;

    public SpeedDialog speedDialog;
    public GestureDetector gestureDetector;


    /**
     * Buffered position from the latest BufferedPosition info event, cast to int; refreshProgress
     * draws it as the seek bar's secondary progress.
     */
    public int bufferedPosition;

    /**
     * Milliseconds the controls stay visible after the last interaction before hideRunnable fires.
     */
    public final long hideDelay = 3000;

    // Hides the controls while playing; runs on the player's looper when ExoPlayer provides one.
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Looked up on each run rather than cached, so the check uses whichever player the
            // manager holds when the runnable fires.
            PlayerBase player = PlayerManager.getInstance(name).getPlayer();
            if (player instanceof ExoPlayer) {
                Looper looper = ((ExoPlayer) player).getLooper();
                if (looper != null) {
                    // A new Handler is made on every run; the hide then happens on the ExoPlayer
                    // looper, and nothing is hidden if that looper is null.
                    new Handler(looper).post(new Runnable() {
                        @Override
                        public void run() {
                            // The check is repeated at post time: if another VideoView took over
                            // the manager or playback stopped in between, the bars stay visible.
                            if (PlayerManager.getInstance(name).getVideoView() == target && PlayerManager.getInstance(name).isPlaying()) {
                                hideViews(bottomLayout, topLayout, centerPlayButton);
                                speedDialog.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            } else {
                if (PlayerManager.getInstance(name).getVideoView() == target && PlayerManager.getInstance(name).isPlaying()) {
                    hideViews(bottomLayout, topLayout, centerPlayButton);
                    speedDialog.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * Latest playback position in milliseconds, clamped to max in handleInfo.
     */
    public int currentPosition = 0;

    public ControlPanel(Context context, String videoId) {
        super(context, videoId);
    }

    /**
     * getHandler is null while the view is detached; then nothing is queued on it to remove.
     */
    private void cancelHide() {
        Handler handler = getHandler();
        if (handler != null && hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    /**
     * Cancelling first means repeated interactions restart the countdown instead of stacking
     * several pending hides.
     */
    private void scheduleHide() {
        cancelHide();
        postDelayed(hideRunnable, hideDelay);
    }

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while set, refreshProgress and
     * onProgressUpdate still update the range and total time but leave the thumb and current time
     * to the user's drag.
     */
    public boolean seeking = false;

    private void refreshProgress() {
        totalTimeText.setText(PlayerUtils.formatMillis(max));
        progressSeekBar.setMax((int) max);
        // Returning here keeps the position the user is dragging to from being overwritten by
        // playback progress.
        if (seeking) {
            return;
        }
        progressSeekBar.setSecondaryProgress(bufferedPosition);
        progressSeekBar.setProgress(currentPosition);
        currentTimeText.setText(PlayerUtils.formatMillis(currentPosition));
    }

    /**
     * Only two info codes change state: BufferedPosition takes its value from the event, while
     * CurrentPosition ignores the event value and re-reads position and duration from the player.
     * Any other code just redraws with the stored values.
     */
    private void handleInfo(InfoBean infoBean) {
        if (infoBean.getCode() == InfoCode.BufferedPosition) {
            bufferedPosition = (int) infoBean.getExtraValue();
        } else if (infoBean.getCode() == InfoCode.CurrentPosition) {
            PlayerBase player = PlayerManager.getInstance(name).getPlayer();
            currentPosition = (int) player.getCurrentPosition();
            max = player.getDuration();
            // Example: position 10200 with duration 10000 is shown as 10000, so the thumb never
            // runs past the end.
            if (currentPosition > max) {
                currentPosition = (int) max;
            }
        }

        refreshProgress();
    }

    /**
     * The volume button is selected when sound is on, the inverse of isMute. The title is copied
     * from the parent VideoView's panel, such as the inline panel behind a fullscreen copy made by
     * setStyle; without a parent panel the title is left as it is.
     */
    public void refreshTitle() {
        volumeButton.setSelected(!PlayerManager.getInstance(name).isMute());
        if (target != null && target.getParentVideoView() != null && target.getParentVideoView().getControlPanel() != null) {
            TextView parentTitle = (TextView) target.getParentVideoView().getControlPanel().findViewById(R.id.tvTitle);
            titleText.setText(parentTitle == null ? "" : parentTitle.getText());
        }
    }

    public void hideFullscreenButton() {
        fullscreenButton.setVisibility(View.GONE);
    }

    public void hideProgressViews() {
        hideViews(progressSeekBar, currentTimeText, totalTimeText, speedText);
    }

    public void hideBackButton() {
        hideViews(backButton);
    }

    public void hideProjectionButton() {
        hideViews(projectionButton);
    }

    /**
     * Leaves this panel unchanged: builds a FULLSCREEN VideoView with the same name, data source,
     * orientation request and screen listener, links it back to target as parent, gives it a new
     * ControlPanel and enters fullscreen with the given orientation. Nothing happens when target
     * is null or already fullscreen.
     */
    @Override
    public void setStyle(int orientation) {
        if (target != null && target.getWindowType() != VideoView.WindowType.FULLSCREEN) {
            VideoView newVideoView = new VideoView(getContext());
            newVideoView.setName(name);
            newVideoView.setParentVideoView(target);
            newVideoView.setReqOrientation(target.getReqOrientation());
            newVideoView.setChangeScreenListener(target.getChangeScreenListener());
            newVideoView.setUp(target.getDataSourceObject(), VideoView.WindowType.FULLSCREEN, target.getData());
            ControlPanel controlPanel = new ControlPanel(getContext(), name);
            // The copy's init sets projection visibility from AppConfig, so it is hidden again
            // here whenever this panel's button is not visible.
            if (projectionButton.getVisibility() != View.VISIBLE) {
                controlPanel.hideProjectionButton();
            }
            newVideoView.setControlPanel(controlPanel);
            newVideoView.enterFullscreen(orientation);
        }
    }

    /**
     * Looks up every view field, so any method touching them must run after this, and registers
     * this panel as click and seek listener for the buttons; onClick then dispatches by view id.
     */
    @Override
    public void init(Context context, String videoId) {
        super.init(context, videoId);
        LinearLayout startLayout = findViewById(R.id.start_layout);
        // This flag only decides whether start_layout is shown.
        boolean autoPlay = AppConfig.getInstance().isStartLayoutEnabled();
        startLayout.setVisibility(autoPlay ? VISIBLE : GONE);
        centerPlayButton = findViewById(R.id.center_play);
        progressSeekBar = findViewById(R.id.bottom_seek_progress);
        bottomLayout = findViewById(R.id.layout_bottom);
        topLayout = findViewById(R.id.layout_top);
        currentTimeText = findViewById(R.id.current);
        totalTimeText = findViewById(R.id.total);
        volumeButton = findViewById(R.id.ivVolume);
        loadingBar = findViewById(R.id.loading);
        backButton = findViewById(R.id.back);
        coverImage = findViewById(R.id.video_cover);
        alertLayout = findViewById(R.id.llAlert);
        alertText = findViewById(R.id.tvAlert);
        confirmText = findViewById(R.id.tvConfirm);
        fullscreenButton = findViewById(R.id.screen_full);
        titleText = findViewById(R.id.tvTitle);
        operationLayout = findViewById(R.id.llOperation);
        progressTimeLayout = findViewById(R.id.llProgressTime);
        bottomPlayButton = findViewById(R.id.cbBottomPlay);
        projectionButton = findViewById(R.id.screen_projection);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        projectionButton.setVisibility(AppConfig.getInstance().isProjectionEnabled() ? VISIBLE : INVISIBLE);
        speedText = findViewById(R.id.speed);
        speedDialog = findViewById(R.id.speed_dialog);
        // Applies the chosen speed through the manager and shows the dialog's label for it on the
        // speed text.
        speedDialog.setSelectListener((speed, text) -> {
            PlayerManager.getInstance(videoId).setSpeed(speed);
            speedText.setText(text);
        });
        backButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        progressSeekBar.setOnSeekBarChangeListener(this);
        volumeButton.setOnClickListener(this);
        centerPlayButton.setOnClickListener(this);
        bottomPlayButton.setOnClickListener(this);
        projectionButton.setOnClickListener(this);
        speedText.setOnClickListener(this);
        // Tapping the panel while playing toggles the controls
        setOnClickListener((v) -> {
            // Taps do nothing unless this view is the current one and the manager reports PLAYING;
            // the countdown restarts after each toggle, so bars shown by a tap hide again after
            // hideDelay.
            if (target != null && target.isCurrentVideoView() && PlayerManager.getInstance(videoId).getState() == PlayerManager.PlayState.PLAYING) {
                cancelHide();
                if (bottomLayout.getVisibility() != View.VISIBLE) {
                    showViews(bottomLayout, topLayout, centerPlayButton);
                } else {
                    hideViews(topLayout, bottomLayout, centerPlayButton);
                }
                scheduleHide();
            }
        });
        GestureHandler gestureHandler = new GestureHandler(this);
        gestureDetector = new GestureDetector(getContext(), gestureHandler);
        // The detector gets the first chance at each event; only events it does not consume reach
        // the handler's own onTouch.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                }
                return gestureHandler.onTouch(v, event);
            }
        });
    }

    @Override
    public void onSizeChanged(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    /**
     * Superclass handling runs first, then the progress fields are updated and redrawn.
     */
    @Override
    public void onInfo(InfoBean infoBean) {
        super.onInfo(infoBean);
        handleInfo(infoBean);
    }

    /**
     * Posts to the view's message queue, so the view updates run on the UI thread whatever thread
     * calls this; unlike refreshProgress it uses the given position and duration directly and
     * leaves the buffer bar alone.
     */
    @Override
    public void onProgressUpdate(int videoId, long curPosition, long duration) {
        post(new Runnable() {
            @Override
            public void run() {
                progressSeekBar.setMax((int) duration);
                totalTimeText.setText(PlayerUtils.formatMillis(duration));
                if (seeking) {
                    return;
                }
                progressSeekBar.setProgress((int) curPosition);
                currentTimeText.setText(PlayerUtils.formatMillis(curPosition));
            }
        });
    }

    @Override
    public void onAttached() {

    }

    /**
     * Zero is skipped, so a zero update never clears an earlier buffer mark.
     */
    @Override
    public void onBufferProgress(int progress) {
        if (progress != 0) {
            progressSeekBar.setSecondaryProgress(progress);
        }
    }

    /**
     * Selects the fullscreen button and resyncs title and volume; onStop does the same with the
     * button deselected.
     */
    @Override
    public void onStart() {
        fullscreenButton.setSelected(true);
        refreshTitle();
    }

    @Override
    public void onStop() {
        fullscreenButton.setSelected(false);
        refreshTitle();
    }

    /**
     * Replaces all controls with the alert. Its confirm action hides the alert and retries through
     * the manager's PlaybackCallback when one is registered, otherwise starts target directly. The
     * listener is set again on each call, and onRelease gives the same confirm view a different
     * one.
     */
    @Override
    public void onError() {
        hideViews(centerPlayButton, topLayout, bottomLayout, loadingBar, coverImage);
        showViews(alertLayout);
        alertText.setText("播放失败，请检查网络");
        confirmText.setText("重试");
        confirmText.setOnClickListener(v -> {
            if (target != null) {
                hideViews(alertLayout);
                PlaybackCallback callback = PlayerManager.getInstance(name).getPlaybackCallback();
                if (callback != null) {
                    callback.onRetry();
                } else {
                    target.start();
                }
            }
        });
    }

    /**
     * Resets to the pre-play look: cover shown, bars, spinner and alert hidden, both play buttons
     * deselected.
     */
    @Override
    public void onIdle() {
        hideViews(bottomLayout, topLayout, loadingBar, alertLayout);
        showViews(coverImage);
        bottomPlayButton.setSelected(false);
        centerPlayButton.setSelected(false);
        volumeButton.setSelected(!PlayerManager.getInstance(name).isMute());
        if (target != null && target.getParentVideoView() != null && target.getParentVideoView().getControlPanel() != null) {
            TextView parentTitle = (TextView) target.getParentVideoView().getControlPanel().findViewById(R.id.tvTitle);
            titleText.setText(parentTitle.getText() == null ? "" : parentTitle.getText());
        }
    }

    /**
     * Deselected play buttons make the next click start rather than pause; the bars stay up, since
     * hideRunnable only hides while playing.
     */
    @Override
    public void onPaused() {
        bottomPlayButton.setSelected(false);
        centerPlayButton.setSelected(false);
        showViews(bottomLayout, topLayout, centerPlayButton);
        hideViews(coverImage, loadingBar, operationLayout, progressTimeLayout);
    }

    /**
     * The hide countdown is stopped on entry and restarted at the end for every branch that
     * reaches it; branches that return early leave it stopped.
     */
    @Override
    public void onClick(View view) {
        cancelHide();
        if (view.getId() == R.id.back) {
            if (target == null) {
                return;
            }
            // Back first leaves fullscreen or the tiny window; only from the normal window does it
            // reach the panel callback.
            if (target.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                target.exitFullscreen();
            } else if (target.getWindowType() == VideoView.WindowType.TINY) {
                target.exitTinyWindow();
            } else if (callback != null) {
                callback.onHide();
            }
        } else if (view.getId() == R.id.screen_full) {
            if (target.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                target.exitFullscreen();
            } else {
                // Wide videos enter sensor landscape, videos the superclass marks portraitVideo
                // enter portrait.
                setStyle(!portraitVideo ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (view.getId() == R.id.ivVolume) {
            // Selected means sound on, so a click while selected mutes and then flips the icon.
            // Example: selected true gives setMute(true) and an unselected icon.
            PlayerManager.getInstance(name).setMute(volumeButton.isSelected());
            volumeButton.setSelected(!volumeButton.isSelected());
        } else if (view.getId() == R.id.center_play) {
            if (target == null) {
                return;
            }
            // Selected means playing, so a click pauses; otherwise the start passes three checks
            // first.
            if (centerPlayButton.isSelected()) {
                target.pause();
            } else {
                // Already playing in this view: nothing to do.
                if (target.isCurrentVideoView() && PlayerManager.getInstance(name).isPlaying()) {
                    return;
                }
                // No network and no ethernet: show the retry alert instead of starting.
                if (!PlayerUtils.isNetworkConnected(getContext()) && !PlayerUtils.isEthernetConnected(getContext())) {
                    onError();
                    return;
                }
                // On a connection that is neither wifi nor ethernet, while checkMobileNetwork is
                // set, the prompt from onRelease is shown instead; accepting it clears that static
                // flag for every later start.
                if (AppConfig.checkMobileNetwork && !PlayerUtils.isWifiConnected(getContext()) && !PlayerUtils.isEthernetConnected(getContext())) {
                    onRelease();
                    return;
                }
                target.start();
            }
        } else if (view.getId() == R.id.cbBottomPlay) {
            // Same rules as the center button, keyed on the bottom button's selected state.
            if (target == null) {
                return;
            }
            if (bottomPlayButton.isSelected()) {
                target.pause();
            } else {
                if (target.isCurrentVideoView() && PlayerManager.getInstance(name).isPlaying()) {
                    return;
                }
                if (!PlayerUtils.isNetworkConnected(getContext()) && !PlayerUtils.isEthernetConnected(getContext())) {
                    onError();
                    return;
                }
                if (AppConfig.checkMobileNetwork && !PlayerUtils.isWifiConnected(getContext()) && !PlayerUtils.isEthernetConnected(getContext())) {
                    onRelease();
                    return;
                }
                target.start();
            }
        } else if (view.getId() == R.id.screen_projection) {
            // Leaves fullscreen first, so the panel callback's onShow runs from the normal window.
            if (target.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                target.exitFullscreen();
            }
            if (callback != null) {
                callback.onShow();
            }
        } else if (view.getId() == R.id.speed) {
            // Toggles the speed dialog; hideRunnable also closes it when the bars hide.
            if (speedDialog.getVisibility() == View.VISIBLE) {
                speedDialog.setVisibility(View.GONE);
            } else {
                speedDialog.setVisibility(View.VISIBLE);
            }
        }
        scheduleHide();
    }

    /**
     * Shows the bars and starts the countdown, so they hide after hideDelay unless the user
     * interacts.
     */
    @Override
    public void onPlaying() {
        bottomPlayButton.setSelected(true);
        centerPlayButton.setSelected(true);
        showViews(bottomLayout, topLayout);
        hideViews(coverImage, loadingBar, operationLayout, progressTimeLayout, alertLayout);
        scheduleHide();
    }

    @Override
    public void onPrepared() {
        hideViews(loadingBar);
    }

    /**
     * The center button is hidden while loading so it cannot start a second prepare; onPrepared
     * only removes the spinner.
     */
    @Override
    public void onPreparing() {
        hideViews(centerPlayButton);
        showViews(loadingBar);
    }

    /**
     * Any exception from the loader is caught here, so a failing load never reaches the caller.
     */
    public void setCover(String picUrl) {
        try {
            ImageLoader.load(getContext(), picUrl, coverImage);
        } catch (Exception ignore) {

        }
    }

    public void setScreenFull(boolean isFull) {
        fullscreenButton.setSelected(isFull);
    }

    /**
     * Only drags update the time label; the new position reaches the player in
     * onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            currentTimeText.setText(PlayerUtils.formatMillis(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        hashCode();
        seeking = true;
        PlayerManager.getInstance(name).beginSeek();
        cancelHide();
        // Keep parents from stealing the drag while seeking
        ViewParent parent = getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
            parent = parent.getParent();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        hashCode();
        seeking = false;
        PlayerManager.getInstance(name).endSeek();
        scheduleHide();
        ViewParent parent = getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
            parent = parent.getParent();
        }
        if (PlayerManager.getInstance(name).getState() != PlayerManager.PlayState.PLAYING && PlayerManager.getInstance(name).getState() != PlayerManager.PlayState.PAUSED) {
            return;
        }
        long position = seekBar.getProgress();
        PlayerManager.getInstance(name).seekTo(position);
        hashCode();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        event.getAction();
        return false;
    }

    /**
     * Keeps the top bar and center button visible with the play buttons deselected, so the next
     * click starts playback again.
     */
    @Override
    public void onCompleted() {
        bottomPlayButton.setSelected(false);
        centerPlayButton.setSelected(false);
        hideViews(bottomLayout, loadingBar);
        showViews(topLayout, centerPlayButton);
    }

    /**
     * Removes a pending hide when the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelHide();
    }

    /**
     * Shows the mobile-data prompt used by the play buttons; continuing clears the static
     * AppConfig.checkMobileNetwork flag, so later starts skip the check, and then starts target.
     */
    @Override
    public void onRelease() {
        hideViews(centerPlayButton, bottomLayout, topLayout, loadingBar, coverImage);
        showViews(alertLayout);
        alertText.setText("当前为非WiFi环境");
        confirmText.setText("继续播放");
        confirmText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.checkMobileNetwork = false;
                if (target != null) {
                    hideViews(alertLayout);
                    target.start();
                }
            }
        });
    }

    @Override
    public int getResourceId() {
        return R.layout.bdplayer_layout_video_control_panel;
    }

    /**
     * Refreshes max from the manager's duration before the superclass returns it.
     */
    @Override
    public long getMax() {
        max = PlayerManager.getInstance(name).getDuration();
        return super.getMax();
    }
}
