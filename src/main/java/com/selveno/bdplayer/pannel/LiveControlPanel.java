/*
 * Drives the on-screen controls of one named video player, in either live time-shift mode or
 * on-demand mode. The player manager reports state changes through callbacks such as onPreparing,
 * onPlaying, onPaused, onError and onCompleted, and each one shows or hides the matching views. In
 * live mode, position comes from InfoBean events in handleInfo; in on-demand mode it comes from
 * onProgressUpdate. Going fullscreen builds a new VideoView with a child panel (livPanel), and
 * copyStateTo copies this panel's state into it. Show/hide and live-mode changes are forwarded to
 * that child. Taps restart a 3 second timer that posts disappearControl to hide the overlays.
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

import playback.AppConfig;
import playback.PlayerManager;

import listener.PlaybackCallback;
import app.gesture.GestureHandler;
import control.CircleThemeLoader;

import app.player.PlayerBase;
import app.player.TimeShiftPlayer;

import image.ImageLoader;
import app.player2.PlayerUtils;
import app.player2.PlayerUtils;

//直播
public class LiveControlPanel extends AbsControlPanel {

    public final String TAG = LiveControlPanel.class.getSimpleName();

    /**
     * Delay in milliseconds between scheduleAutoHide and the run of disappearControl.
     */
    public final long DEFAULT_AUTO_DISMISS_TIME = 3000L;

    /**
     * Last size reported through onSizeChanged.
     */
    public int videoWidth, videoHeight;

    /**
     * When set, the back and fullscreen buttons call this instead of calling target.exitFullscreen
     * or setStyle.
     */
    public FullScreenListener fullScreenListener;

    public ImageView centerPlayButton, bottomPlayButton, backButton, screenFullButton, volumeButton, projectionButton;
    public SeekBar progressSeekBar;
    public TextView currentTimeText, totalTimeText, speedText;
    public View bottomLayout, topLayout;
    public ProgressBar loadingBar;
    public BaseImageView coverView;
    public TextView alertTitleText, confirmButton, titleTextView;
    public LinearLayout alertLayout, operationLayout, progressLayout;
    public String coverUrl;
    /**
     * True when the cover image is the real cover. When false, onPlaying, onPaused, onError and
     * onRelease hide the cover view so it does not sit over the video.
     */
    public boolean isCoverLoaded = false;
    //手势处理
    public GestureDetector gestureDetector;
    /**
     * Secondary (buffered) progress on the seek bar. In live mode it is filled from the
     * BufferedPosition info value.
     */
    public int bufferProgress;
    public SpeedDialog speedDialog;
    /**
     * Fullscreen VideoView built by setStyle. getVideoView returns it.
     */
    public VideoView videoTarget;
    /**
     * Child panel attached to the fullscreen VideoView. It is created once and reused on later
     * setStyle calls. hideControls, showControls and setLiveMode forward to it, and in live mode
     * onStop reads progress back from it.
     */
    public LiveControlPanel livPanel;


    /**
     * Last BufferedPosition extra value from the live info stream.
     */
    public long timeStart = 0;
    /**
     * Live position in milliseconds, measured from timeDiff and never past the live edge.
     */
    public long currentTime = 0;
    public int progress = 0;
    /**
     * True from onStartTrackingTouch until onStopTrackingTouch. While true, updateProgressViews
     * leaves the thumb and current-time text alone, so player updates do not pull the thumb away
     * from the user's finger.
     */
    public boolean isDrag = false;
    /**
     * Selects the progress source: info events with a time-shift seek conversion when true, plain
     * player position and duration when false.
     */
    public boolean isLiveMode;
    /**
     * Base offset in seconds. It is subtracted from time-shift positions before display and added
     * back when seeking.
     */
    public long timeDiff = 0;
    /**
     * Whether the seek bar and time texts are shown; copyStateTo replays it onto the child panel.
     */
    public boolean mIsShowBottomControl = true;
    /**
     * When true, auto-hide also hides the bottom layout; when false, only the top layout and
     * center button are hidden.
     */
    public boolean dismissBottom = true;

    /**
     * Hides the overlays only while this panel's target is still the manager's current VideoView
     * and the manager is active, so a stale timer from a replaced view changes nothing.
     */
    public final Runnable disappearControl = new Runnable() {

        // Same checks and hiding as the non-Exo branch of run, but executed on the ExoPlayer's
        // looper thread.
        public final void tryHide() {
            VideoView view = PlayerManager.getInstance(name).getVideoView();
            if (view == target) {
                PlayerManager manager = PlayerManager.getInstance(name);
                if (manager.isActive()) {
                    if (isDismissBottom(LiveControlPanel.this)) {
                        hideViews(getBottomLayout(LiveControlPanel.this), getTopLayout(LiveControlPanel.this), getCenterPlayButton(LiveControlPanel.this));
                    } else {
                        hideViews(getTopLayout(LiveControlPanel.this), getCenterPlayButton(LiveControlPanel.this));
                    }
                }
            }
        }

        @Override
        public void run() {
            PlayerBase player = PlayerManager.getInstance(name).getPlayer();
            if (player instanceof ExoPlayer) {
                ExoPlayer exoPlayer = ((ExoPlayer) player);
                Looper looper = exoPlayer.getLooper();
                // With no looper, nothing is hidden this round; the controls stay up until a later
                // scheduleAutoHide.
                if (looper == null) {
                    return;
                }
                // 再把 tryHide 的执行甩回到这个 Looper 所在线程上
                Handler handler = new Handler(looper);
                handler.post(this::tryHide);
                return;
            }
            // For any other player, the checks run directly on the thread that ran the runnable,
            // which is the view's thread because it was posted with postDelayed.
            VideoView view = PlayerManager.getInstance(name).getVideoView();
            if (view == target) {
                PlayerManager manager = PlayerManager.getInstance(name);
                if (manager.isActive()) {
                    if (isDismissBottom(LiveControlPanel.this)) {
                        hideViews(getBottomLayout(LiveControlPanel.this), getTopLayout(LiveControlPanel.this), getCenterPlayButton(LiveControlPanel.this));
                    } else {
                        hideViews(getTopLayout(LiveControlPanel.this), getCenterPlayButton(LiveControlPanel.this));
                    }
                }
            }
        }
    };

    public LiveControlPanel(Context context, String name) {
        super(context, name);
    }

    /**
     * The volume button's selected state means sound on, so it is the inverse of isMute. The title
     * is copied from the parent VideoView's panel, so a fullscreen panel shows the same title as
     * the inline one; it becomes empty when that panel has no tvTitle view.
     */
    public void refreshStatus() {
        volumeButton.setSelected(!PlayerManager.getInstance(name).isMute());
        if (target != null) {
            if (target.getParentVideoView() != null && target.getParentVideoView().getControlPanel() != null) {
                TextView tvTitle = target.getParentVideoView().getControlPanel().findViewById(R.id.tvTitle);
                titleTextView.setText(tvTitle == null ? "" : tvTitle.getText());
            }
        }
    }

    public void hideFullScreenButton() {
        screenFullButton.setVisibility(View.GONE);
    }

    /**
     * Also forwarded to livPanel so the fullscreen copy matches this panel.
     */
    public void hideControls() {
        mIsShowBottomControl = false;
        hideViews(progressSeekBar, currentTimeText, totalTimeText, speedText);
        if (livPanel != null) {
            livPanel.hideControls();
        }
    }

    public void hideBackButton() {
        hideViews(backButton);
    }

    public void hideProjectionButton() {
        hideViews(projectionButton);
    }

    /**
     * Takes milliseconds and stores whole seconds by integer division. For example, 5500 ms
     * becomes 5, and copyStateTo later passes 5000 to the child.
     */
    public void setTimeOffset(long timeDiff) {
        this.timeDiff = timeDiff / 1000;
    }

    /**
     * Runs on every mode change and replaces both the gesture detector and the touch listener. The
     * detector sees each event first; only events it does not consume go to the listener's own
     * onTouch. Live mode uses CircleThemeLoader, on-demand mode uses GestureHandler.
     */
    public void setLiveMode(boolean mode) {
        isLiveMode = mode;
        if (livPanel != null) {
            livPanel.setLiveMode(mode);
        }
        if (isLiveMode) {
            CircleThemeLoader listener = new CircleThemeLoader(this);
            gestureDetector = new GestureDetector(getContext(), listener);
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (gestureDetector.onTouchEvent(event)) {
                        return true;
                    }
                    return listener.onTouch(view, event);
                }
            });
        } else {
            GestureHandler listener = new GestureHandler(this);
            gestureDetector = new GestureDetector(getContext(), listener);
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (gestureDetector.onTouchEvent(event)) {
                        return true;
                    }
                    return listener.onTouch(view, event);
                }
            });
        }
    }

    /**
     * getHandler is null while the view is not attached; then there is no queued callback to
     * remove.
     */
    private void cancelAutoHide() {
        Handler h = getHandler();
        if (h != null && disappearControl != null) {
            h.removeCallbacks(disappearControl);
        }
    }

    //转换点播时间显示
    public final void updateProgressState(long progress, long total) {
        // On-demand path, reached through post from onProgressUpdate so the views are updated on
        // the UI thread. Both long values are cast to int for the SeekBar.
        progressSeekBar.setProgress((int) progress);
        progressSeekBar.setMax((int) total);
        currentTimeText.setText(PlayerUtils.formatMillis(progress));
        totalTimeText.setText(PlayerUtils.formatMillis(total));
    }

    /**
     * Replays this panel's state onto the fullscreen child: projection visibility (it can only be
     * hidden), control visibility, cover, mode, and progress. setLiveMode runs before the progress
     * is applied. In live mode timeDiff is multiplied back to milliseconds because setTimeOffset
     * divides by 1000. In on-demand mode the max is set to 100, and getMax later replaces it with
     * the player duration.
     */
    public void copyStateTo(LiveControlPanel panel) {
        if (projectionButton.getVisibility() != View.VISIBLE) {
            panel.hideProjectionButton();
        }
        if (mIsShowBottomControl) {
            panel.showControls();
        } else {
            panel.hideControls();
        }
        panel.loadCover(coverUrl, isCoverLoaded);
        panel.setLiveMode(isLiveMode);
        if (isLiveMode) {
            panel.setTimeOffset(timeDiff * 1000);
            panel.setProgressState(progress, max, bufferProgress);
        } else {
            panel.setMax(100);
        }
    }

    /**
     * Stores the URL and the flag so copyStateTo can pass them on. The cover is made visible only
     * for a real cover. Load exceptions are swallowed so a bad image leaves the panel usable.
     */
    public void loadCover(String imgUrl, boolean isRealCover) {
        isCoverLoaded = isRealCover;
        coverUrl = imgUrl;
        if (isRealCover) {
            showViews(coverView);
        }
        try {
            ImageLoader.load(getContext(), imgUrl, coverView);
        } catch (Exception ignore) {
        }
    }

    public void setProgressState(int position, long maxPosition, int bufferPosition) {
        this.progress = position;
        this.max = maxPosition;
        this.bufferProgress = bufferPosition;
        updateProgressViews();
    }

    /**
     * Unlike setProgressState, this keeps the current bufferProgress.
     */
    public void setPlaybackProgress(int progress, long total) {
        this.progress = progress;
        this.max = total;
        updateProgressViews();
    }

    public void showControls() {
        mIsShowBottomControl = true;
        showViews(progressSeekBar, currentTimeText, totalTimeText);
        if (livPanel != null) {
            livPanel.showControls();
        }
    }

    /**
     * Does nothing when there is no target or the target is already fullscreen. Otherwise it
     * builds a fresh fullscreen VideoView bound to the same player name, data source and data,
     * with the current view as its parent. It copies state into the reused child panel, then
     * enters fullscreen with the given orientation constant.
     */
    @Override
    public void setStyle(int style) {
        if (target != null) {
            VideoView.WindowType windowType = target.getWindowType();
            if (windowType != VideoView.WindowType.FULLSCREEN) {
                //先设置数据
                videoTarget = new VideoView(getContext());
                videoTarget.setName(name);
                videoTarget.setParentVideoView(target);
                videoTarget.setReqOrientation(target.getReqOrientation());
                videoTarget.setUp(target.getDataSourceObject(), VideoView.WindowType.FULLSCREEN, target.getData());
                videoTarget.setChangeScreenListener(target.getChangeScreenListener());
                if (livPanel == null) {
                    livPanel = new LiveControlPanel(getContext(), name);
                }
                copyStateTo(livPanel);
                videoTarget.setControlPanel(livPanel);
                videoTarget.enterFullscreen(style);
            }
        }
    }

    @Override
    public void init(Context context, String playerName) {
        super.init(context, playerName);
        LinearLayout layout = findViewById(R.id.start_layout);
        // Start layout and projection button visibility come from AppConfig. The projection button
        // uses INVISIBLE rather than GONE, and copyStateTo checks this visibility.
        layout.setVisibility(AppConfig.getInstance().isStartLayoutEnabled() ? View.VISIBLE : View.GONE);
        centerPlayButton = findViewById(R.id.center_play);
        progressSeekBar = findViewById(R.id.bottom_seek_progress);
        bottomLayout = findViewById(R.id.layout_bottom);
        topLayout = findViewById(R.id.layout_top);
        currentTimeText = findViewById(R.id.current);
        totalTimeText = findViewById(R.id.total);
        volumeButton = findViewById(R.id.ivVolume);
        loadingBar = findViewById(R.id.loading);
        backButton = findViewById(R.id.back);
        coverView = findViewById(R.id.video_cover);
        alertLayout = findViewById(R.id.llAlert);
        alertTitleText = findViewById(R.id.tvAlert);
        confirmButton = findViewById(R.id.tvConfirm);
        screenFullButton = findViewById(R.id.screen_full);
        titleTextView = findViewById(R.id.tvTitle);
        operationLayout = findViewById(R.id.llOperation);
        progressLayout = findViewById(R.id.llProgressTime);
        bottomPlayButton = findViewById(R.id.cbBottomPlay);
        projectionButton = findViewById(R.id.screen_projection);
        projectionButton.setVisibility(AppConfig.getInstance().isProjectionEnabled() ? View.VISIBLE : View.INVISIBLE);
        speedText = findViewById(R.id.speed);
        speedDialog = findViewById(R.id.speed_dialog);
        // Speed choices are applied to the player named in init, and the chosen label is shown on
        // speedText.
        speedDialog.setSelectListener((speed, text) -> applySpeed(playerName, speed, text));

        backButton.setOnClickListener(this);
        screenFullButton.setOnClickListener(this);
        progressSeekBar.setOnSeekBarChangeListener(this);
        volumeButton.setOnClickListener(this);
        centerPlayButton.setOnClickListener(this);
        bottomPlayButton.setOnClickListener(this);
        projectionButton.setOnClickListener(this);
        speedText.setOnClickListener(this);

        // Taps on the panel background toggle the overlays only while this target is current and
        // playing. The hide timer is restarted after every toggle, even when the overlays were
        // just hidden.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (target == null || !target.isCurrentVideoView() || PlayerManager.getInstance(playerName).getState() != PlayerManager.PlayState.PLAYING) {
                    return;
                }
                cancelAutoHidePanel(LiveControlPanel.this);

                if (getBottomLayout(LiveControlPanel.this).getVisibility() != View.VISIBLE) {
                    showViews(
                            getBottomLayout(LiveControlPanel.this),
                            getTopLayout(LiveControlPanel.this),
                            getCenterPlayButton(LiveControlPanel.this));
                } else {
                    hideViews(
                            getTopLayout(LiveControlPanel.this),
                            getBottomLayout(LiveControlPanel.this),
                            getCenterPlayButton(LiveControlPanel.this));
                    // Hiding the overlays also closes an open speed dialog.
                    getSpeedDialog(LiveControlPanel.this).setVisibility(View.GONE);
                }
                scheduleAutoHidePanel(LiveControlPanel.this);
            }
        });
    }

    @Override
    public void onBufferProgress(int bufferedPosition) {
        // In live mode the buffer comes from handleInfo instead. A zero value is ignored in both
        // modes.
        if (bufferedPosition != 0 && !isLiveMode) {
            progressSeekBar.setSecondaryProgress(bufferedPosition);
        }
    }

    @Override
    public void onStart() {
        screenFullButton.setSelected(true);
        refreshStatus();
    }

    @Override
    public void onStop() {
        screenFullButton.setSelected(false);
        refreshStatus();
        // In live mode this pulls progress back from the fullscreen child panel, whose positions
        // kept advancing while it was in use.
        if (isLiveMode) {
            syncFromChild();
        }
    }

    /**
     * Copies the values only; they are drawn on the next updateProgressViews call.
     */
    private void syncFromChild() {
        if (livPanel != null) {
            this.progress = livPanel.progress;
            this.max = livPanel.max;
        }
    }

    /**
     * Total text and max are updated even while dragging. Secondary progress, thumb and
     * current-time text are skipped while isDrag is set.
     */
    private void updateProgressViews() {
        totalTimeText.setText(PlayerUtils.formatMillis(max));
        progressSeekBar.setMax((int) max);
        if (isDrag) {
            return;
        }
        progressSeekBar.setSecondaryProgress(bufferProgress);
        progressSeekBar.setProgress(progress);
        currentTimeText.setText(PlayerUtils.formatMillis(progress));
    }

    @Override
    public long getMax() {
        // In on-demand mode the inherited max field is refreshed from the manager's duration
        // before deferring to the base implementation.
        if (!isLiveMode) {
            max = PlayerManager.getInstance(name).getDuration();
        }
        return super.getMax();
    }

    @Override
    public int getResourceId() {
        return R.layout.bdplayer_layout_video_control_panel;
    }

    public int getVideoPosition() {
        return progress;
    }

    public VideoView getVideoView() {
        return videoTarget;
    }

    @Override
    public void onSizeChanged(int w, int h) {
        videoWidth = w;
        videoHeight = h;
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        if (isLiveMode) {
            handleInfo(infoBean);
        }
    }

    @Override
    public void onProgressUpdate(int playedTime, long position, long duration) {
        if (!isLiveMode) {
            // Posted so the SeekBar and TextViews are updated on the UI thread whatever thread
            // reports progress.
            post(() -> updateProgressState(position, duration));
        }
    }

    @Override
    public void onAttached() {
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes a pending disappearControl so it does not run after the view leaves the window.
        cancelAutoHide();
    }

    @Override
    public void onError() {
        hideViews(centerPlayButton, topLayout, bottomLayout, loadingBar);
        if (!isCoverLoaded) hideViews(coverView);
        showViews(alertLayout);
        alertTitleText.setText("播放失败，请检查网络");
        confirmButton.setText("重试");
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (target != null) {
                    hideViews(getAlertLayout(LiveControlPanel.this));
                    PlaybackCallback cb = PlayerManager.getInstance(name).getPlaybackCallback();
                    if (cb != null) {
                        cb.onRetry();
                    } else {
                        target.start();
                    }
                }
            }
        });
    }

    @Override
    public void onIdle() {
        hideViews(bottomLayout, topLayout, loadingBar, alertLayout, centerPlayButton);
        showViews(coverView);
        bottomPlayButton.setSelected(false);
        volumeButton.setSelected(!PlayerManager.getInstance(name).isMute());

        if (target != null) {
            if (target.getParentVideoView() != null && target.getParentVideoView().getControlPanel() != null) {
                TextView tvTitle = target.getParentVideoView().getControlPanel().findViewById(R.id.tvTitle);
                titleTextView.setText(tvTitle == null ? "" : tvTitle.getText());
            }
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
        showViews(bottomLayout, topLayout);
        hideViews(loadingBar, alertLayout);
        if (!isCoverLoaded) hideViews(coverView);
    }

    @Override
    public void onClick(View view) {
        cancelAutoHide();
        int id = view.getId();
        if (id == R.id.back) {
            if (target == null) {
                return;
            }
            if (target.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                if (fullScreenListener != null) {
                    fullScreenListener.exitFullScreen();
                } else {
                    target.exitFullscreen();
                }
            } else if (target.getWindowType() == VideoView.WindowType.TINY) {
                target.exitTinyWindow();
            } else {
                if (callback != null) {
                    callback.onHide();
                }
            }
        } else if (id == R.id.screen_full) {
            if (target.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                if (fullScreenListener != null) {
                    fullScreenListener.exitFullScreen();
                } else {
                    target.exitFullscreen();
                }
            } else {
                if (fullScreenListener != null) {
                    fullScreenListener.enterFullScreen();
                } else {
                    setStyle(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }
        } else if (id == R.id.ivVolume) {
            // Because selected means sound on, passing the current selected state mutes when sound
            // was on; the flag is then flipped to match.
            PlayerManager.getInstance(name).setMute(volumeButton.isSelected());
            volumeButton.setSelected(!volumeButton.isSelected());
        } else if (id == R.id.center_play) {
            if (target == null) return;
            // Selected means playing, since onPlaying sets it. Start is only attempted when this
            // view is not the current one or the manager is inactive. Without a network it shows
            // the error alert. When mobile-network checking is on and Wi-Fi is off, it shows the
            // non-WiFi prompt instead of starting.
            if (centerPlayButton.isSelected()) {
                target.pause();
            } else {
                if (!target.isCurrentVideoView() || !PlayerManager.getInstance(name).isActive()) {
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
            }
        } else if (id == R.id.cbBottomPlay) {
            if (target == null) return;
            if (bottomPlayButton.isSelected()) {
                target.pause();
            } else {
                if (!target.isCurrentVideoView() || !PlayerManager.getInstance(name).isActive()) {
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
            }
        } else if (id == R.id.screen_projection) {
            // Leaves fullscreen before asking the callback to show projection.
            if (target.getWindowType() == VideoView.WindowType.FULLSCREEN) {
                target.exitFullscreen();
            }
            if (callback != null) {
                callback.onShow();
            }
        } else if (id == R.id.speed) {
            if (speedDialog.getVisibility() == View.VISIBLE) {
                speedDialog.setVisibility(View.GONE);
            } else {
                speedDialog.setVisibility(View.VISIBLE);
            }
        }
        scheduleAutoHide();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            if (isLiveMode) {
                currentTimeText.setText(PlayerUtils.formatMillis(progress));
            } else {
                long position = progress;
                currentTimeText.setText(PlayerUtils.formatMillis(position));
            }

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isDrag = true;
        PlayerManager.getInstance(name).beginSeek();
        cancelAutoHide();
        ViewParent parent = getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
            parent = parent.getParent();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isDrag = false;
        PlayerManager.getInstance(name).endSeek();
        scheduleAutoHide();
        ViewParent parent = getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
            parent = parent.getParent();
        }
        if (PlayerManager.getInstance(name).getState() != PlayerManager.PlayState.PLAYING &&
                PlayerManager.getInstance(name).getState() != PlayerManager.PlayState.PAUSED) {  //seek需要当前状态是播放或暂停
            return;
        }
        if (isLiveMode) {
            long target = toSeekPosition(seekBar.getProgress());
            PlayerManager.getInstance(name).seekTo(target);
        } else {
            PlayerManager.getInstance(name).seekTo(seekBar.getProgress());
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        motionEvent.getAction();
        return false;
    }

    @Override
    public void onCompleted() {
        bottomPlayButton.setSelected(false);
        centerPlayButton.setSelected(false);
        hideViews(bottomLayout, loadingBar);
        showViews(topLayout, centerPlayButton);
    }

    @Override
    public void onPlaying() {
        bottomPlayButton.setSelected(true);
        centerPlayButton.setSelected(true);
        showViews(bottomLayout, topLayout);
        hideViews(loadingBar, alertLayout);
        if (!isCoverLoaded) hideViews(coverView);
        // Starts the countdown so the overlays fade while playback runs.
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
     * Marks the cover as not real, so it is hidden once playback starts. It does not update
     * coverUrl, so copyStateTo passes the URL from the last loadCover.
     */
    public void setCover(String imgUrl) {
        try {
            ImageLoader.load(getContext(), imgUrl, coverView);
        } catch (Exception ignore) {
        }
        isCoverLoaded = false;
    }

    public void setDismissBottom(boolean dismiss) {
        dismissBottom = dismiss;
    }

    public void setMax(long maxValue) {
        max = maxValue;
        updateProgressViews();
    }

    public void setScreenInterface(FullScreenListener screenListener) {
        this.fullScreenListener = screenListener;
    }

    public void setVideoBufferPosition(int bufferPosition) {
        bufferProgress = bufferPosition;
        updateProgressViews();
    }

    @Override
    public void onRelease() {
        hideViews(centerPlayButton, bottomLayout, topLayout, loadingBar);
        if (!isCoverLoaded) hideViews(coverView);
        showViews(alertLayout);
        alertTitleText.setText("当前为非WiFi环境");
        confirmButton.setText("继续播放");
        confirmButton.setOnClickListener(this::onContinueClick);
    }

    /**
     * These static accessors are how disappearControl and the background click listener reach the
     * panel's fields.
     */
    public static View getTopLayout(LiveControlPanel LiveControlPanel) {
        return LiveControlPanel.topLayout;
    }

    public static LinearLayout getAlertLayout(LiveControlPanel LiveControlPanel) {
        return LiveControlPanel.alertLayout;
    }

    public static ImageView getCenterPlayButton(LiveControlPanel LiveControlPanel) {
        return LiveControlPanel.centerPlayButton;
    }

    public static SpeedDialog getSpeedDialog(LiveControlPanel LiveControlPanel) {
        return LiveControlPanel.speedDialog;
    }

    public static boolean isDismissBottom(LiveControlPanel LiveControlPanel) {
        return LiveControlPanel.dismissBottom;
    }

    public static View getBottomLayout(LiveControlPanel LiveControlPanel) {
        return LiveControlPanel.bottomLayout;
    }

    public static void cancelAutoHidePanel(LiveControlPanel LiveControlPanel) {
        LiveControlPanel.cancelAutoHide();
    }

    public static void scheduleAutoHidePanel(LiveControlPanel LiveControlPanel) {
        LiveControlPanel.scheduleAutoHide();
    }

    /**
     * Cancelling first keeps at most one pending disappearControl, so each call restarts the full
     * 3000 ms delay.
     */
    private void scheduleAutoHide() {
        cancelAutoHide();
        postDelayed(disappearControl, DEFAULT_AUTO_DISMISS_TIME);
    }

    public final void onContinueClick(View v) {
        // This flag is static, so clearing it skips the Wi-Fi check for every panel for as long as
        // the process runs.
        AppConfig.checkMobileNetwork = false;
        if (target != null) {
            hideViews(alertLayout);
            target.start();
        }
    }

    private void handleInfo(InfoBean infoBean) {
        // The buffered value is used directly as secondary progress after an int cast. Position
        // events are handled only for a TimeShiftPlayer.
        if (infoBean.getCode() == InfoCode.BufferedPosition) {
            timeStart = infoBean.getExtraValue();
            setVideoBufferPosition((int) timeStart);
        } else if (infoBean.getCode() == InfoCode.CurrentPosition) {
            PlayerBase base = PlayerManager.getInstance(name).getPlayer();
            if (base instanceof TimeShiftPlayer) {
                TimeShiftPlayer svPlayer = (TimeShiftPlayer) base;
                // 时移位置以秒为单位，换算为相对 timeDiff 的毫秒值
                currentTime = (svPlayer.getPosition() - timeDiff) * 1000;
                // Example: with timeDiff 1000 s, position 1030 s and live edge 1060 s, currentTime
                // is 30000 and max is 60000. A position of 1070 s would be clamped to 60000.
                long liveEdge = (svPlayer.getLiveEdge() - timeDiff) * 1000;
                max = liveEdge;
                if (currentTime > liveEdge) {
                    currentTime = liveEdge;
                }
                setPlaybackProgress((int) currentTime, liveEdge);
            }
        }
    }

    // 时移模式下把进度换算为秒级定位，超过直播位置时返回 -1
    private long toSeekPosition(int progress) {
        // A negative drag value is treated as zero.
        if (progress < 0) progress = 0;
        PlayerBase base = PlayerManager.getInstance(name).getPlayer();
        long target;
        if (base instanceof TimeShiftPlayer) {
            // Milliseconds are turned into whole seconds and offset by timeDiff. For example,
            // progress 30500 with timeDiff 1000 gives 1030, which is compared with the absolute
            // live edge in seconds. Other players receive the progress unchanged.
            target = timeDiff + (progress / 1000);
            long max = ((TimeShiftPlayer) base).getLiveEdge();
            if (target > max) {
                target = -1;
            }
        } else {
            target = progress;
        }
        return target;
    }

    /**
     * Uses the name passed in from init rather than the field, and updates the speed label to the
     * chosen text.
     */
    private void applySpeed(String name, float value, String text) {
        PlayerManager.getInstance(name).setSpeed(value);
        speedText.setText(text);
    }

    /**
     * 全屏按钮 接口回调
     */
    public interface FullScreenListener {

        void enterFullScreen();

        void exitFullScreen();
    }


    /**
     * Loads a drawable resource as the cover. isCoverLoaded and coverUrl are left unchanged.
     */
    public void setCover(int resId) {
        try {
            ImageLoader.load(getContext(), resId, coverView);
        } catch (Exception ignore) {
        }
    }
}
