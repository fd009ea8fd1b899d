/*
 * A video control panel that draws the player chrome (top and bottom bars, play buttons, seek bar,
 * cover, loading spinner, alert) and updates it from the state and progress callbacks of the
 * PlayerManager instance keyed by name. Progress runs in one of two modes. In normal mode,
 * progress callbacks put millisecond position and duration straight onto the seek bar. In
 * time-shift mode, info events and a TimeShiftPlayer give positions relative to startTime, capped
 * at the live edge. Full screen is done by building a second VideoView that carries a second
 * panel, and several setters cascade to that panel. Taps and playback restart a 3-second timer
 * that hides the bars while playing.
 */
package com.selveno.bdplayer.pannel;

import android.content.Context;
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
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.image.BaseImageView;

import app.player.PlayerBase;
import app.player.TimeShiftPlayer;
import image.ImageLoader;
import app.player2.PlayerUtils;
import app.player2.PlayerUtils;

import playback.AppConfig;
import playback.PlayerManager;

import app.gesture.FullScreenGestureListener;
import app.gesture.GestureHandler;
import listener.PlaybackCallback;

/**
 * 播放器面板
 */

public class DigitalControlPanel extends AbsControlPanel {
    public final String tag = DigitalControlPanel.class.getSimpleName();
    public FullScreenListener screenCallback;
    public ImageView fullScreenButton;
    public ProgressBar loadingBar;
    public BaseImageView coverView;
    public View topLayout;
    public TextView confirmText;
    public ImageView bottomPlayButton;
    public TextView currentTimeView;
    public LinearLayout progressTimeLayout;
    public LinearLayout alertLayout;
    public TextView totalTimeView;
    /**
     * Panel used by the full-screen VideoView; setStyle creates it once and reuses it on later
     * calls, and the time-shift, seek-control and screen-callback setters forward to it.
     */
    public DigitalControlPanel secondaryPanel;
    public ImageView projectionButton;
    /**
     * Together with useCoverUrl: when useCoverUrl is true the cover stays visible through the
     * playing, paused, error and release states instead of being hidden.
     */
    public String coverUrl;
    /**
     * Last size reported through onSizeChanged.
     */
    public int videoWidth, videoHeight;
    public LinearLayout operationLayout;
    /**
     * Raw buffered value from a time-shift info event, before it is narrowed to int for the seek
     * bar.
     */
    public long bufferedPosition = 0;
    /**
     * Time-shift playback position in milliseconds since startTime, capped at the live edge.
     */
    public long currentPositionMs = 0;
    /**
     * Selects the progress path: true uses info events and TimeShiftPlayer positions, false uses
     * onProgressUpdate and onBufferProgress.
     */
    public boolean timeShift;
    /**
     * Secondary (buffered) progress applied by refreshProgress.
     */
    public int bufferPosition;
    public ImageView backButton;
    /**
     * Seek bar progress in milliseconds; in time-shift mode it is measured from startTime, not
     * from zero.
     */
    public int playPosition = 0;
    /**
     * While true, refreshProgress leaves the bar's progress alone so incoming updates do not yank
     * the thumb away from the user's finger.
     */
    public boolean isTrackingTouch = false;
    /**
     * Stream origin in seconds, not milliseconds: setTimeOffset(90_000) stores 90, and setStyle
     * multiplies by 1000 again when copying it to the full-screen panel.
     */
    public long startTime = 0;
    public boolean useCoverUrl = false;
    public GestureDetector gestureDetector;
    public ImageView centerPlayButton;
    /**
     * Whether the seek bar and time labels are shown; setStyle copies it to the full-screen panel.
     */
    public boolean controlsVisible = true;
    public TextView alertText;
    public ImageView volumeButton;
    public TextView titleView;
    /**
     * Stored and forwarded to the full-screen panel along with screenCallback.
     */
    public int controlMode = 0;
    public SeekBar seekBar;
    public final long hideDelayMs = 3000L;
    public View bottomLayout;
    /**
     * Hides the bars only if this panel's target is still the manager's current video view and it
     * is playing, so a stale timer does not hide a view that was paused or replaced. For an
     * ExoPlayer the check is re-posted onto the player's looper; if that looper is null nothing is
     * hidden.
     */
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            PlayerBase mp = PlayerManager.getInstance(name).getPlayer();
            // only check looper if is exoplayer
            if (mp instanceof ExoPlayer) {
                Looper looper = ((ExoPlayer) mp).getLooper();
                if (looper != null) {
                    Handler mainHandler = new Handler(looper);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PlayerManager.getInstance(name).getVideoView() == target && PlayerManager.getInstance(name).isPlaying()) {
                                hideViews(bottomLayout, topLayout, centerPlayButton);
                            }
                        }
                    });
                }
            } else {
                if (PlayerManager.getInstance(name).getVideoView() == target && PlayerManager.getInstance(name).isPlaying()) {
                    hideViews(bottomLayout, topLayout, centerPlayButton);
                }
            }
        }
    };

    public DigitalControlPanel(Context context, String name) {
        super(context, name);
    }

    private void cancelAutoHide() {
        // getHandler returns null while the view is detached, so there is nothing to remove then.
        Handler h = getHandler();
        if (h != null && hideRunnable != null) {
            h.removeCallbacks(hideRunnable);
        }
    }


    /**
     * Only reached in time-shift mode. Example: startTime 100 s, player position 160 s, live edge
     * 170 s gives currentPositionMs 60_000 and max 70_000. A position of 175 s would be capped to
     * 70_000. CurrentPosition events are ignored unless the player is a TimeShiftPlayer.
     */
    private void handleInfo(InfoBean infoBean) {
        if (infoBean.getCode() == InfoCode.BufferedPosition) {
            // Buffered position
            bufferedPosition = infoBean.getExtraValue();
            setVideoBufferPosition((int) bufferedPosition);
        } else if (infoBean.getCode() == InfoCode.CurrentPosition) {
            // Playback position
            PlayerBase mp = PlayerManager.getInstance(name).getPlayer();
            if (mp instanceof TimeShiftPlayer) {
                TimeShiftPlayer shiftPlayer = (TimeShiftPlayer) mp;
                // The player positions are multiplied by 1000, so they are treated as seconds.
                currentPositionMs = (shiftPlayer.getPosition() - startTime) * 1000L;
                long liveEdge = (shiftPlayer.getLiveEdge() - startTime) * 1000L;
                max = liveEdge;
                if (currentPositionMs > liveEdge) {
                    currentPositionMs = liveEdge;
                }
                updateProgress((int) currentPositionMs, liveEdge);
            }
        }
    }

    /**
     * Total time and bar maximum always refresh, but during a drag the primary and secondary
     * progress and the current-time label are left untouched.
     */
    private void refreshProgress() {
        totalTimeView.setText(PlayerUtils.formatMillis(max));
        seekBar.setMax((int) max);
        if (isTrackingTouch) {
            return;
        }
        seekBar.setSecondaryProgress(bufferPosition);
        seekBar.setProgress(playPosition);
        currentTimeView.setText(PlayerUtils.formatMillis(playPosition));
    }

    public void updateTitle() {
        // Selected means sound on, so the selected state is the inverse of mute.
        volumeButton.setSelected(!PlayerManager.getInstance(name).isMute());
        // Copies the title from the parent view's panel, which is how a full-screen panel shows
        // the same title as the inline one.
        if (target != null && target.getParentVideoView() != null && target.getParentVideoView().getControlPanel() != null) {
            TextView textView = target.getParentVideoView().getControlPanel().findViewById(R.id.tvTitle);
            titleView.setText(textView == null ? "" : textView.getText());
        }
    }

    /**
     * Converts bar progress back to an absolute time-shift position in seconds. Example: startTime
     * 100 and progress 65_500 give 100 + 65 = 165; integer division drops the 500 ms. A result
     * past the live edge returns -1. Negative progress is treated as 0. In normal mode the
     * progress is returned as is.
     */
    public final long positionFromProgress(int progress) {
        if (progress < 0) progress = 0;
        PlayerBase mp = PlayerManager.getInstance(name).getPlayer();
        if (mp instanceof TimeShiftPlayer) {
            TimeShiftPlayer shiftPlayer = (TimeShiftPlayer) mp;
            long pos = startTime + progress / 1000;
            if (pos > shiftPlayer.getLiveEdge()) {
                pos = -1;
            }
            return pos;
        } else {
            return progress;
        }
    }

    public void hideSeekControls() {
        controlsVisible = false;
        hideViews(seekBar, currentTimeView, totalTimeView);
        if (secondaryPanel != null) {
            secondaryPanel.hideSeekControls();
        }
    }

    public void hideBackButton() {
        hideViews(backButton);
    }

    public void hideProjectionButton() {
        hideViews(projectionButton);
    }

    /**
     * Divides by 1000, so sub-second parts of the offset are dropped.
     */
    public void setTimeOffset(long offsetMs) {
        startTime = offsetMs / 1000L;
    }

    /**
     * Cascades first, then replaces this view's touch listener. Each touch goes to a fresh
     * GestureDetector first and falls through to the listener's own onTouch only if the detector
     * did not consume it. Time-shift uses FullScreenGestureListener, normal mode uses
     * GestureHandler.
     */
    public void setTimeShift(boolean shift) {
        timeShift = shift;
        if (secondaryPanel != null) {
            secondaryPanel.setTimeShift(shift);
        }
        if (shift) {
            final FullScreenGestureListener fsListener = new FullScreenGestureListener(this);
            gestureDetector = new GestureDetector(getContext(), fsListener);
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (gestureDetector.onTouchEvent(event)) {
                        return true;
                    } else {
                        return fsListener.onTouch(v, event);
                    }
                }
            });
        } else {
            final GestureHandler handler = new GestureHandler(this);
            gestureDetector = new GestureDetector(getContext(), handler);
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (gestureDetector.onTouchEvent(event)) {
                        return true;
                    } else {
                        return handler.onTouch(v, event);
                    }
                }
            });
        }
    }

    /**
     * Removing the pending runnable first keeps only one hide queued, so the 3 s always count from
     * the latest call.
     */
    public final void scheduleAutoHide() {
        cancelAutoHide();
        postDelayed(hideRunnable, hideDelayMs);
    }

    /**
     * Called from onStop in time-shift mode so this panel resumes from the progress reached on the
     * full-screen panel.
     */
    public final void syncFromSecondary() {
        if (secondaryPanel != null) {
            playPosition = secondaryPanel.playPosition;
            max = secondaryPanel.max;
        }
    }

    /**
     * The cover is forced visible only when fromNetwork is true; exceptions from the loader are
     * caught and dropped, leaving the view as it was.
     */
    public void setCoverImage(String url, boolean fromNetwork) {
        useCoverUrl = fromNetwork;
        coverUrl = url;
        if (fromNetwork) {
            showViews(coverView);
        }
        try {
            ImageLoader.load(getContext(), url, coverView);
        } catch (Exception e) {

        }
    }

    /**
     * Sets all three progress values, then draws them in one refresh.
     */
    public void setProgressValues(int position, long maxValue, int bufferProgress) {
        playPosition = position;
        max = maxValue;
        bufferPosition = bufferProgress;
        refreshProgress();
    }

    public void setScreenCallback(int mode, FullScreenListener callback) {
        controlMode = mode;
        screenCallback = callback;
        if (secondaryPanel != null) {
            secondaryPanel.setScreenCallback(mode, callback);
        }
    }

    public void updateProgress(int position, long maxValue) {
        playPosition = position;
        max = maxValue;
        refreshProgress();
    }

    public void showSeekControls() {
        controlsVisible = true;
        showViews(seekBar, currentTimeView, totalTimeView);
        if (secondaryPanel != null) {
            secondaryPanel.showSeekControls();
        }
    }

    /**
     * Runs only when the target exists and is not already full screen. It builds a new FULLSCREEN
     * VideoView whose parent is the target, then copies name, orientation, data source and screen
     * listener. The secondary panel mirrors this panel's projection visibility, seek-control
     * visibility, cover, mode and progress before it is attached and full screen is entered with
     * type.
     */
    @Override
    public void setStyle(int type) {
        if (target != null && target.getWindowType() != VideoView.WindowType.FULLSCREEN) {
            VideoView fullScreenVideoView = new VideoView(getContext());
            fullScreenVideoView.setName(name);
            fullScreenVideoView.setParentVideoView(target);
            fullScreenVideoView.setReqOrientation(target.getReqOrientation());
            fullScreenVideoView.setUp(target.getDataSourceObject(), VideoView.WindowType.FULLSCREEN, target.getData());
            fullScreenVideoView.setChangeScreenListener(target.getChangeScreenListener());
            if (secondaryPanel == null) {
                secondaryPanel = new DigitalControlPanel(getContext(), name);
                // Hidden on the full-screen panel the first time it is created.
                secondaryPanel.hideBackButton();
                secondaryPanel.hideProjectionButton();
                secondaryPanel.setScreenCallback(controlMode, screenCallback);
            }
            // A later call can hide projection on an existing panel but never shows it again.
            if (projectionButton.getVisibility() != VISIBLE) {
                secondaryPanel.hideProjectionButton();
            }
            if (controlsVisible) {
                secondaryPanel.showSeekControls();
            } else {
                secondaryPanel.hideSeekControls();
            }
            secondaryPanel.setCoverImage(coverUrl, useCoverUrl);
            secondaryPanel.setTimeShift(timeShift);
            if (timeShift) {
                // startTime is in seconds, and setTimeOffset divides by 1000, so it is scaled back
                // to milliseconds here.
                secondaryPanel.setTimeOffset(startTime * 1000L);
                secondaryPanel.setProgressValues(playPosition, max, bufferPosition);
            } else {
                // Normal mode: the bar starts at 100 until onProgressUpdate sets the real
                // duration.
                secondaryPanel.setMax(100);
            }
            fullScreenVideoView.setControlPanel(secondaryPanel);
            fullScreenVideoView.enterFullscreen(type);
        }
    }

    @Override
    public void init(final Context context, final String name) {
        super.init(context, name);
        LinearLayout startLayout = findViewById(R.id.start_layout);
        // Visibility comes from AppConfig at inflate time only.
        startLayout.setVisibility(AppConfig.getInstance().isStartLayoutEnabled() ? View.VISIBLE : View.GONE);
        centerPlayButton = findViewById(R.id.center_play);
        seekBar = findViewById(R.id.bottom_seek_progress);
        bottomLayout = findViewById(R.id.layout_bottom);
        topLayout = findViewById(R.id.layout_top);
        currentTimeView = findViewById(R.id.current);
        totalTimeView = findViewById(R.id.total);
        volumeButton = findViewById(R.id.ivVolume);
        loadingBar = findViewById(R.id.loading);
        backButton = findViewById(R.id.back);
        coverView = findViewById(R.id.video_cover);
        alertLayout = findViewById(R.id.llAlert);
        alertText = findViewById(R.id.tvAlert);
        confirmText = findViewById(R.id.tvConfirm);
        fullScreenButton = findViewById(R.id.screen_full);
        titleView = findViewById(R.id.tvTitle);
        operationLayout = findViewById(R.id.llOperation);
        progressTimeLayout = findViewById(R.id.llProgressTime);
        bottomPlayButton = findViewById(R.id.cbBottomPlay);
        projectionButton = findViewById(R.id.screen_projection);
        // INVISIBLE rather than GONE, so the button's space in the layout is kept.
        projectionButton.setVisibility(AppConfig.getInstance().isProjectionEnabled() ? VISIBLE : View.INVISIBLE);

        //set listener
        backButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        volumeButton.setOnClickListener(this);
        centerPlayButton.setOnClickListener(this);
        bottomPlayButton.setOnClickListener(this);
        projectionButton.setOnClickListener(this);
        // Tapping the panel toggles the bars, but only for the current video view while it is
        // PLAYING; otherwise the tap does nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // only toggle the controls while this view is playing
                if (target == null || !target.isCurrentVideoView() || PlayerManager.getInstance(name).getState() != PlayerManager.PlayState.PLAYING) {
                    return;
                }
                // Cancel then reschedule, so the 3 s hide delay counts from this tap.
                cancelAutoHide();
                if (bottomLayout.getVisibility() != View.VISIBLE) {
                    showViews(bottomLayout, topLayout, centerPlayButton);
                } else {
                    hideViews(topLayout, bottomLayout, centerPlayButton);
                }
                scheduleAutoHide();
            }
        });
    }

    @Override
    public void onBufferProgress(int percent) {
        // A 0 percent is ignored; in time-shift mode buffered progress comes from info events
        // instead.
        if (percent != 0 && !timeShift) {
            seekBar.setSecondaryProgress(percent);
        }
    }

    @Override
    public void onStart() {
        fullScreenButton.setSelected(true);
        updateTitle();
    }

    @Override
    public void onStop() {
        // Undoes the selected state set in onStart.
        fullScreenButton.setSelected(false);
        updateTitle();
        if (timeShift) {
            syncFromSecondary();
        }
    }

    @Override
    public long getMax() {
        // In normal mode the maximum is re-read from the manager's duration on each call;
        // time-shift keeps the value set from info events or setters.
        if (!timeShift) {
            max = PlayerManager.getInstance(name).getDuration();
        }
        return super.getMax();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getResourceId() {
        return R.layout.bdplayer_layout_video_control_panel;
    }

    public int getVideoPosition() {
        return playPosition;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        // Info events are only used in time-shift mode.
        if (timeShift) {
            handleInfo(infoBean);
        }
    }

    @Override
    public void onProgressUpdate(int index, final long position, final long duration) {
        if (!timeShift) {
            // The bar is updated through post, on this view's message queue. Values are cast to
            // int, so a millisecond value above Integer.MAX_VALUE (about 24.8 days) would wrap.
            post(new Runnable() {
                @Override
                public void run() {
                    seekBar.setProgress((int) position);
                    seekBar.setMax((int) duration);
                    currentTimeView.setText(PlayerUtils.formatMillis(position));
                    totalTimeView.setText(PlayerUtils.formatMillis(duration));
                }
            });
        }
    }

    @Override
    public void onAttached() {

    }

    @Override
    public void onError() {
        // Shows the error alert; the cover stays only when it came from setCoverImage with
        // fromNetwork true.
        hideViews(centerPlayButton, topLayout, bottomLayout, loadingBar);
        if (!useCoverUrl) {
            hideViews(coverView);
        }
        showViews(alertLayout);
        alertText.setText("播放失败，请检查网络");
        confirmText.setText("重试");
        confirmText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (target != null) {
                    hideViews(alertLayout);
                    PlaybackCallback playbackCallback = PlayerManager.getInstance(name).getPlaybackCallback();
                    if (playbackCallback != null) {
                        playbackCallback.onRetry();
                    } else {
                        target.start();
                    }
                }
            }
        });
    }

    /**
     * Resets to the pre-play look: cover shown, bars and alerts hidden, play button unselected.
     */
    @Override
    public void onIdle() {
        hideViews(bottomLayout, topLayout, loadingBar, alertLayout, centerPlayButton);
        showViews(coverView);
        bottomPlayButton.setSelected(false);
        volumeButton.setSelected(!PlayerManager.getInstance(name).isMute());
        if (target != null && target.getParentVideoView() != null && target.getParentVideoView().getControlPanel() != null) {
            TextView parentTitleView = target.getParentVideoView().getControlPanel().findViewById(R.id.tvTitle);
            // Same title copy as updateTitle.
            titleView.setText(parentTitleView.getText() == null ? "" : parentTitleView.getText());
        }
    }

    @Override
    public void onLoading() {
        showViews(loadingBar);
    }

    @Override
    public void onPaused() {
        bottomPlayButton.setSelected(false);
        centerPlayButton.setSelected(false);
        // Bars are shown and no hide is scheduled, so they stay while paused.
        showViews(bottomLayout, topLayout);
        hideViews(loadingBar, alertLayout);
        if (!useCoverUrl) {
            hideViews(coverView);
        }
    }

    @Override
    public void onClick(View v) {
        cancelAutoHide();
        int id = v.getId();
        if (id == R.id.back) {
            if (target == null) {
                return;
            }
            // Back leaves full screen or the tiny window first; only in the normal window does it
            // fire callback.onHide.
            if (target.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                target.exitFullscreen();
            } else if (target.getWindowType() == VideoView.WindowType.TINY) {
                target.exitTinyWindow();
            } else {
                if (callback != null) {
                    callback.onHide();
                }
            }
        } else if (id == R.id.screen_full) {
            screenCallback.onFullScreenRequested(target);
        } else if (id == R.id.ivVolume) {
            // Selected means sound on, so passing isSelected mutes when currently on, then the
            // button flips.
            PlayerManager.getInstance(name).setMute(volumeButton.isSelected());
            volumeButton.setSelected(!volumeButton.isSelected());
        } else if (id == R.id.center_play) {
            if (target == null) {
                return;
            }
            // A selected button means playing, so the tap pauses.
            if (centerPlayButton.isSelected()) {
                target.pause();
            } else {
                // Tapping play on a view that is already the current one and playing does nothing.
                if (target.isCurrentVideoView() && PlayerManager.getInstance(name).isPlaying()) {
                    return;
                }
                if (!PlayerUtils.isNetworkConnected(getContext())) {
                    onError();
                    return;
                }
                // With the mobile-network check on and no Wi-Fi, onRelease shows the confirmation
                // alert instead of starting.
                if (AppConfig.checkMobileNetwork && !PlayerUtils.isWifiConnected(getContext())) {
                    onRelease();
                    return;
                }
                target.start();
            }
        } else if (id == R.id.cbBottomPlay) {
            if (target == null) {
                return;
            }
            if (bottomPlayButton.isSelected()) {
                target.pause();
            } else {
                if (target.isCurrentVideoView() && PlayerManager.getInstance(name).isPlaying()) {
                    return;
                }
                if (!PlayerUtils.isNetworkConnected(getContext())) {
                    onError();
                    return;
                }
                if (AppConfig.checkMobileNetwork && !PlayerUtils.isWifiConnected(getContext())) {
                    onRelease();
                    return;
                }
                target.start();
            }
        } else if (id == R.id.screen_projection) {
            // Full screen is exited before callback.onShow.
            if (target.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                target.exitFullscreen();
            }
            if (callback != null) {
                callback.onShow();
            }
        }
        scheduleAutoHide();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAutoHide();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            if (timeShift) {
                currentTimeView.setText(PlayerUtils.formatMillis(progress));
            } else {
                // The bar maximum is the duration in milliseconds, so progress is already a
                // position in milliseconds and is shown as it stands.
                currentTimeView.setText(PlayerUtils.formatMillis(progress));
            }
        }
    }

    /**
     * Stops the manager's progress timer and the auto-hide during the drag. It asks every ancestor
     * not to intercept touches, so a scrolling parent cannot steal the drag.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTrackingTouch = true;
        PlayerManager.getInstance(name).cancelProgressTimer();
        cancelAutoHide();
        ViewParent parent = this.getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
            parent = parent.getParent();
        }
    }

    /**
     * Restores the timer, the auto-hide and ancestor interception. It seeks only in PLAYING or
     * PAUSED. Time-shift progress is converted to absolute seconds by positionFromProgress, which
     * yields -1 past the live edge; normal mode seeks to the millisecond progress.
     */
    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        isTrackingTouch = false;
        PlayerManager.getInstance(name).startProgressTimer();
        scheduleAutoHide();
        ViewParent parent = this.getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
            parent = parent.getParent();
        }
        if (PlayerManager.getInstance(name).getState() != PlayerManager.PlayState.PLAYING && PlayerManager.getInstance(name).getState() != PlayerManager.PlayState.PAUSED) {
            return;
        }
        if (timeShift) {
            long target = positionFromProgress(seekBar.getProgress());
            PlayerManager.getInstance(name).seekTo(target);
        } else {
            PlayerManager.getInstance(name).seekTo(seekBar.getProgress());
        }
    }

    /**
     * Returns false so the event continues to other handlers.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        event.getAction();
        return false;
    }

    /**
     * Leaves the top bar and center play button visible so the user can replay.
     */
    @Override
    public void onCompleted() {
        bottomPlayButton.setSelected(false);
        centerPlayButton.setSelected(false);
        hideViews(bottomLayout, loadingBar);
        showViews(topLayout, centerPlayButton);
    }

    /**
     * Shows both bars and hides the loading bar and alert, then starts the auto-hide timer.
     */
    @Override
    public void onPlaying() {
        bottomPlayButton.setSelected(true);
        centerPlayButton.setSelected(true);
        showViews(bottomLayout, topLayout);
        hideViews(loadingBar, alertLayout);
        if (!useCoverUrl) {
            hideViews(coverView);
        }
        scheduleAutoHide();
    }

    @Override
    public void onPrepared() {
        hideViews(loadingBar);
    }

    @Override
    public void onPreparing() {
        hideViews(centerPlayButton);
        showViews(loadingBar);
    }

    /**
     * Clears useCoverUrl, so this cover is hidden once playback starts.
     */
    public void setCover(String url) {
        try {
            ImageLoader.load(getContext(), url, coverView);
        } catch (Exception e) {

        }
        useCoverUrl = false;
    }

    /**
     * Redraws immediately through refreshProgress.
     */
    public void setMax(long value) {
        max = value;
        refreshProgress();
    }

    public void setVideoBufferPosition(int bufferProgress) {
        bufferPosition = bufferProgress;
        refreshProgress();
    }

    /**
     * Shows the non-Wi-Fi alert. Confirming clears the static AppConfig.checkMobileNetwork, so
     * later starts from any panel skip the Wi-Fi check.
     */
    @Override
    public void onRelease() {
        hideViews(centerPlayButton, bottomLayout, topLayout, loadingBar);
        if (!useCoverUrl) {
            hideViews(coverView);
        }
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

    /**
     * Unlike setCover(String), useCoverUrl is left unchanged.
     */
    public void setCover(int resource) {
        try {
            ImageLoader.load(getContext(), resource, coverView);
        } catch (Exception e) {

        }
    }

    /**
     * Called by the full-screen button with this panel's target.
     */
    public interface FullScreenListener {
        void onFullScreenRequested(VideoView videoView);
    }
}
