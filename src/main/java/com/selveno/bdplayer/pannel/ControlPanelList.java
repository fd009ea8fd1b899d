/*
 * A list player's video control panel: it binds the layout views, wires clicks, seek-bar drags and
 * touch gestures, and shows or hides view groups as player state callbacks arrive. Shared player
 * state comes from PlayerManager.getInstance(name), and playback actions go to the target video
 * view. Auto-hide is a hideRunnable posted 3 seconds out by postHide and cancelled by
 * removeHideCallback. Each user interaction cancels it on entry and re-arms it afterwards.
 * Starting playback first checks the network, so a failed check shows either the retry alert from
 * onError or the non-WiFi prompt built by onRelease.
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

import com.selveno.bdplayer.R;
import com.selveno.bdplayer.dialog.SpeedDialog;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.bdviews.image.BaseImageView;

import playback.AppConfig;

import playback.PlayerManager;

import app.gesture.GestureHandler;

import app.player.PlayerBase;

import image.ImageLoader;

import app.player2.PlayerUtils;

/**
 * 视频控制面板
 */
public class ControlPanelList extends AbsControlPanel {

    public final String TAG = ControlPanelList.class.getSimpleName();

    public ImageView centerPlayButton;
    public SeekBar progressSeekBar;
    public View bottomLayout;
    public View topLayout;
    public LinearLayout progressTimeLayout;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public ImageView volumeButton;
    public ProgressBar loadingBar;
    public ImageView backButton;
    public BaseImageView coverImage;

    public LinearLayout alertLayout;
    public TextView alertText;
    public TextView confirmText;
    public ImageView fullscreenButton;
    public TextView titleText;
    public LinearLayout operationLayout;
    public ImageView bottomPlayButton;
    public ImageView projectionButton;
    public TextView speedText;
    public SpeedDialog speedDialog;

    /**
     * Recorded by onSizeChanged from the player's reported video size.
     */
    public int videoWidth, videoHeight;

    /**
     * setStyle calls this without a null check, so it must be set through setScreenInterface
     * before the fullscreen button can be tapped outside fullscreen.
     */
    public ScreenInterface screenInterface;

    public GestureDetector gestureDetector;

    /**
     * Milliseconds between the last interaction or onPlaying and the automatic hide of the
     * overlays.
     */
    public final long hideDelay = 3000;
    /**
     * Hides the top bar, bottom bar, center button and speed dialog, but only while this panel's
     * target is still the manager's current video view and the manager reports active. If the
     * player is an ExoPlayer with a looper, that check and the hide are posted to a handler on the
     * player's looper. Otherwise they run directly on the view's handler thread, where postDelayed
     * delivers this runnable.
     */
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            PlayerBase playerBase = PlayerManager.getInstance(name).getPlayer();
            if (playerBase instanceof ExoPlayer) {
                ExoPlayer exoPlayer = (ExoPlayer) playerBase;
                if (exoPlayer.getLooper() != null) {
                    Handler handler = new Handler(exoPlayer.getLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Without the target comparison, a delayed hide armed by one list item
                            // could hide controls after another item has taken over the shared
                            // player.
                            if (PlayerManager.getInstance(name).getVideoView() == target && PlayerManager.getInstance(name).isActive()) {
                                hideViews(bottomLayout, topLayout, centerPlayButton);
                                speedDialog.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            } else {
                if (PlayerManager.getInstance(name).getVideoView() == target && PlayerManager.getInstance(name).isActive()) {
                    hideViews(bottomLayout, topLayout, centerPlayButton);
                    speedDialog.setVisibility(View.GONE);
                }
            }
        }
    };

    public ControlPanelList(Context context, String name) {
        super(context, name);
    }

    @Override
    public void init(Context context, String name) {
        super.init(context, name);
        LinearLayout startLayout = findViewById(R.id.start_layout);
        // The start layout's visibility follows the app-wide config flag and is fixed once, here.
        boolean isStartLayoutEnable = AppConfig.getInstance().isStartLayoutEnabled();
        if (!isStartLayoutEnable) {
            startLayout.setVisibility(GONE);
        } else {
            startLayout.setVisibility(VISIBLE);
        }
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
        // INVISIBLE rather than GONE keeps the button's space in the layout when projection is
        // disabled.
        projectionButton.setVisibility(AppConfig.getInstance().isProjectionEnabled() ? VISIBLE : INVISIBLE);
        speedText = findViewById(R.id.speed);
        speedDialog = findViewById(R.id.speed_dialog);
        // A chosen speed goes to the shared player, and its display text replaces the speed label.
        speedDialog.setSelectListener((speed, speedTx) -> {
            PlayerManager.getInstance(name).setSpeed(speed);
            speedText.setText(speedTx);
        });
        backButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        progressSeekBar.setOnSeekBarChangeListener(this);
        volumeButton.setOnClickListener(this);
        centerPlayButton.setOnClickListener(this);
        bottomPlayButton.setOnClickListener(this);
        projectionButton.setOnClickListener(this);
        speedText.setOnClickListener(this);
        // Taps on the panel itself toggle the overlays only when this is the current video view
        // and the state is PLAYING. Any other tap returns early and leaves the hide timer
        // untouched.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (target == null || !target.isCurrentVideoView() || (PlayerManager.getInstance(name).getState() != PlayerManager.PlayState.PLAYING)) {
                    // 视频状态，视频流未拉取时不做处理
                    return;
                }
                removeHideCallback();
                if (bottomLayout.getVisibility() != View.VISIBLE) {
                    showViews(bottomLayout, topLayout, centerPlayButton);
                } else {
                    hideViews(topLayout, bottomLayout, centerPlayButton);
                }
                postHide();
            }
        });
        // The gesture detector gets each event first, and only events it does not consume go to
        // GestureHandler.onTouch.
        GestureHandler gestureHandler = new GestureHandler(this);
        gestureDetector = new GestureDetector(this.getContext(), gestureHandler);
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event)) return true;
                return gestureHandler.onTouch(v, event);
            }
        });
    }

    /**
     * Hides the seek bar, both time labels and the speed label for players that show no progress.
     */
    public void hideProgressControls() {
        hideViews(progressSeekBar, currentTimeText, totalTimeText, speedText);
    }

    public void hideBackButton() {
        hideViews(backButton);
    }

    public void hideProjection() {
        hideViews(projectionButton);
    }

    public void hideFullScreenButton() {
        hideViews(fullscreenButton);
    }

    // The list panel has no next/previous buttons; list players ask to hide them all the same.
    public void hideNextButton() {
    }

    public void hidePreviousButton() {
    }

    /**
     * The style value is not read here. The call only asks screenInterface for a screen change.
     */
    @Override
    public void setStyle(int style) {
        screenInterface.requestScreenChange();
    }

    @Override
    public void onBufferProgress(int bufferProgress) {
        // A zero buffer update is skipped, so the seek bar keeps its last secondary progress.
        if (bufferProgress != 0) {
            progressSeekBar.setSecondaryProgress(bufferProgress);
        }
    }

    @Override
    public void onStart() {
        fullscreenButton.setSelected(true);
        refreshVolumeAndTitle();
    }

    @Override
    public void onStop() {
        fullscreenButton.setSelected(false);
        refreshVolumeAndTitle();
    }

    /**
     * A selected volume button means sound is on. The title is copied from the parent video view's
     * panel and becomes empty if that panel has no tvTitle view.
     */
    public void refreshVolumeAndTitle() {
        volumeButton.setSelected(!PlayerManager.getInstance(name).isMute());
        if (target != null && target.getParentVideoView() != null && target.getParentVideoView().getControlPanel() != null) {
            TextView tvTitle = target.getParentVideoView().getControlPanel().findViewById(R.id.tvTitle);
            titleText.setText(tvTitle == null ? "" : tvTitle.getText());
        }
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public int getResourceId() {
        return R.layout.bdplayer_layout_video_control_panel;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    @Override
    public void onProgressUpdate(int progressCode, long position, long duration) {
        // Posted to the view's queue so the widgets change on the UI thread. Progress and max are
        // the raw values cast to int, which keeps seek-bar units equal to the positions later
        // passed to seekTo.
        this.post(new Runnable() {
            @Override
            public void run() {
                progressSeekBar.setProgress((int) position);
                progressSeekBar.setMax((int) duration);
                currentTimeText.setText(PlayerUtils.formatMillis(position));
                totalTimeText.setText(PlayerUtils.formatMillis(duration));
            }
        });
    }

    @Override
    public void onAttached() {

    }

    @Override
    public void onIdle() {
        // Returns to the cover-only look with both play buttons unselected and the volume state
        // read back from the manager.
        hideViews(bottomLayout, topLayout, loadingBar, alertLayout);
        showViews(coverImage);
        bottomPlayButton.setSelected(false);
        centerPlayButton.setSelected(false);
        volumeButton.setSelected(!PlayerManager.getInstance(name).isMute());
        if (target != null && target.getParentVideoView() != null && target.getParentVideoView().getControlPanel() != null) {
            TextView titleTextView = (TextView) target.getParentVideoView().getControlPanel().findViewById(R.id.tvTitle);
            titleText.setText(titleTextView.getText() == null ? "" : titleTextView.getText());
        }
    }

    @Override
    public void onPreparing() {
        // While preparing, the cover stays up under the loading bar and the center button is
        // hidden.
        hideViews(centerPlayButton);
        showViews(coverImage, loadingBar);
    }

    @Override
    public void onPrepared() {
        hideViews(coverImage, loadingBar);
    }

    @Override
    public void onPlaying() {
        // Selected play buttons mean playing, which the click handlers read to choose pause. The
        // overlays show, then auto-hide is armed.
        bottomPlayButton.setSelected(true);
        centerPlayButton.setSelected(true);
        showViews(bottomLayout, topLayout);
        hideViews(coverImage, loadingBar, operationLayout, progressTimeLayout, alertLayout);
        postHide();
    }

    @Override
    public void onPaused() {
        // Paused keeps the bottom bar and center button up and does not arm auto-hide.
        bottomPlayButton.setSelected(false);
        centerPlayButton.setSelected(false);
        showViews(bottomLayout, centerPlayButton);
        hideViews(coverImage, loadingBar, operationLayout, progressTimeLayout);
    }

    @Override
    public void onCompleted() {
        bottomPlayButton.setSelected(false);
        centerPlayButton.setSelected(false);
        hideViews(bottomLayout, loadingBar);
        showViews(centerPlayButton);
        // The top bar returns only in fullscreen or tiny-window mode, which are the modes where
        // back does something.
        if (target.getWindowType() == VideoView.WindowType.FULLSCREEN || target.getWindowType() == VideoView.WindowType.TINY) {
            showViews(topLayout);
        }
    }

    @Override
    public void onError() {
        // Shows the retry alert. Confirm hides the alert and restarts the target, and it does
        // nothing if the target is null.
        hideViews(centerPlayButton, topLayout, bottomLayout, loadingBar, coverImage);
        showViews(alertLayout);
        alertText.setText("播放失败，请检查网络");
        confirmText.setText("重试");
        confirmText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (target == null) {
                    return;
                }
                hideViews(alertLayout);
                target.start();
            }
        });
    }

    public void setCover(String url) {
        ImageLoader.load(getContext(), url, coverImage);
    }

    public void setScreenInterface(ControlPanelList.ScreenInterface screenInterface) {
        this.screenInterface = screenInterface;

    }

    /**
     * Every click cancels the pending hide first, and postHide at the end re-arms it, so the
     * controls stay a full 3 seconds after each tap.
     */
    @Override
    public void onClick(View v) {
        removeHideCallback();
        // Back leaves fullscreen or the tiny window. Inside the list it does nothing.
        if (v.getId() == R.id.back) {
            if (target == null) return;
            if (target.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                target.exitFullscreen();
            } else if (target.getWindowType() == VideoView.WindowType.TINY) {
                target.exitTinyWindow();
            } else {
                // 列表中
            }
        } else if (v.getId() == R.id.screen_full) {
            if (target.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                target.exitFullscreen();
            } else {
                // Outside fullscreen this goes through setStyle, which ignores the 1 or 6 and
                // defers to screenInterface.
                setStyle(portraitVideo ? 1 : 6);
            }
        } else if (v.getId() == R.id.ivVolume) {
            // The button is selected while sound is on, so a selected button mutes, and then the
            // icon flips. Example: selected is true, setMute(true) is called, and the button
            // becomes unselected.
            PlayerManager.getInstance(name).setMute(volumeButton.isSelected());
            volumeButton.setSelected(!volumeButton.isSelected());
        } else if (v.getId() == R.id.center_play) {
            if (target == null) return;
            // Selected means playing, so pause. Otherwise nothing happens if this view is already
            // current and active. With no network the error alert shows. With the mobile check
            // enabled and no WiFi, the non-WiFi prompt shows. Only when all checks pass does start
            // run.
            if (centerPlayButton.isSelected()) {
                target.pause();
            } else {
                if (target.isCurrentVideoView() && PlayerManager.getInstance(name).isActive()) {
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
        } else if (v.getId() == R.id.cbBottomPlay) {
            if (target == null) return;
            // Same start and pause flow as the center button, keyed on the bottom button's
            // selected state.
            if (bottomPlayButton.isSelected()) {
                target.pause();
            } else {
                if (target.isCurrentVideoView() && PlayerManager.getInstance(name).isActive()) {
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
        } else if (v.getId() == R.id.screen_projection) {
            // Fullscreen is left before the callback is told to hide.
            if (target.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                target.exitFullscreen();
            }
            if (callback != null) {
                callback.onHide();
            }
        } else if (v.getId() == R.id.speed) {
            // Toggles the speed dialog. hideRunnable also closes it.
            if (speedDialog.getVisibility() == VISIBLE) {
                speedDialog.setVisibility(View.GONE);
            } else {
                speedDialog.setVisibility(View.VISIBLE);
            }
        }
        postHide();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending hide so it cannot run after the panel leaves the window.
        removeHideCallback();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the time text here, because onProgressUpdate already sets it for
        // programmatic progress.
        if (fromUser) {
            currentTimeText.setText(PlayerUtils.formatMillis(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        hashCode();
        // Marks the seek start and stops auto-hide during the drag. Every ancestor is then told
        // not to intercept touches, so a scrolling list cannot take the drag away.
        PlayerManager.getInstance(name).beginSeek();
        removeHideCallback();
        ViewParent parent = getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
            parent = parent.getParent();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        hashCode();
        // Ends the seek, re-arms auto-hide and restores interception before the state check, so
        // these run even when no seek follows.
        PlayerManager.getInstance(name).endSeek();
        postHide();
        ViewParent parent = getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
            parent = parent.getParent();
        }
        // Seeking happens only when the state is PLAYING or PAUSED. Example: a drag released at
        // progress 30000 calls seekTo(30000), in the same units that onProgressUpdate reported.
        if (PlayerManager.getInstance(name).getState() != PlayerManager.PlayState.PLAYING
                && PlayerManager.getInstance(name).getState() != PlayerManager.PlayState.PAUSED) {
            return;
        }
        long delta = seekBar.getProgress();
        PlayerManager.getInstance(name).seekTo(delta);
        hashCode();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false, so this listener never consumes an event.
        event.getAction();
        return false;
    }

    private void removeHideCallback() {
        // getHandler is null while the view is detached, and then there is nothing to remove.
        Handler handler = this.getHandler();
        if (handler != null && hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    private void postHide() {
        // Removing first keeps at most one hide pending. Example: taps at 0 s and 2 s hide the
        // overlays at 5 s, not 3 s.
        removeHideCallback();
        postDelayed(hideRunnable, hideDelay);
    }

    @Override
    public void onRelease() {
        // Posted to the main looper so callers on any thread can trigger the UI change. The panel
        // shows the non-WiFi prompt in place of the controls.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideViews(centerPlayButton, bottomLayout, topLayout, loadingBar, coverImage);
                showViews(alertLayout);
                alertText.setText("当前为非WiFi环境");
                confirmText.setText("继续播放");
                confirmText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the static mobile-network check before the null check, so later
                        // starts skip the WiFi test in every panel even when there is no target to
                        // start.
                        AppConfig.checkMobileNetwork = false;
                        if (target == null) {
                            return;
                        }
                        hideViews(alertLayout);
                        target.start();
                    }
                });
            }
        });
    }

    /**
     * Single callback through which setStyle asks the host to change the screen mode.
     */
    public interface ScreenInterface {
        void requestScreenChange();
    }

}
