/*
 * Shows one live or replay program as an inline 16:9 player card. bindDomain stores the program
 * and its m3u8 address, then autoPlay either stops playback when the card is clipped or requests
 * an auth code. The auth callback builds a LiveStream spanning one hour either side of now, then
 * starts or restores playback. All player state lives in the PlayerManager entry keyed by
 * playerName, which setupControlPanel, startPlayback, restorePlayback and stopPlayback share. Taps
 * open LiveActivity, and the panel's full-screen request goes to fullListener with the same key.
 */
package com.selveno.bdlive.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.live.presenter.AuthObserver;

import app.stream.LiveStream;

import com.selveno.bdlive.R;
import com.selveno.bdlive.activity.LiveActivity;
import com.selveno.bdlive.entity.Domain;
import com.selveno.bdplayer.pannel.LiveControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.selveno.bdviews.image.BaseImageView;

import app.hooks.RouteDispatcher;

import app.util.DisplayUtils;

import app.player2.ScaleMode;

import app.player.PlayerBase;
import app.player.TimeShiftPlayer;

import playback.PlayerManager;

import app.util2.ForegroundTracker;

import toast.ToastUtil;

import window.LiveModule;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

public class LiveTvView2 extends RelativeLayout implements View.OnClickListener {

    /**
     * Shared by every instance, so each card's playerName suffix differs even when two cards are
     * created in the same millisecond.
     */
    private static final AtomicInteger sInstanceCounter = new AtomicInteger();
    /**
     * The timestamp and counter suffix gives each instance its own PlayerManager key, so two cards
     * on screen never share a player or its state.
     */
    public final String      playerName    = "LiveTvView2" + System.currentTimeMillis() + "_" + sInstanceCounter.incrementAndGet();
    /**
     * Program currently bound. setData skips a domain with the same id, and onClick and
     * refreshAuthForFullscreen read this program's id.
     */
    public       Domain      program;
    /**
     * Stays null until a pull JSON with an m3u8 key is parsed. The auth success callback passes it
     * into LiveStream.
     */
    public       String      m3u8Url       = null;
    public       String      authCode;
    public       String      streamId;
    /**
     * Built only in the auth success callback; startPlayback returns early while it is null.
     */
    public       LiveStream playInfo;
    public       VideoView   playerView;
    /**
     * Taken from LiveModule's initialized flag in init. Together with isLive it chooses
     * TimeShiftPlayer over ExoPlayer.
     */
    public       boolean     useSystemPlayer = false;
    /**
     * True when the domain's pull type is 0, the same value that shows the living tag.
     */
    public       boolean     isLive          = false;
    public       LiveControlPanel controlPanel;
    public       BaseImageView    tagView;
    public       APNGDrawable     livingDrawable;

    public Context           context;
    public AuthObserver authLoader;
    /**
     * Read by the single AuthObserver callback when a response arrives, so the latest fetchAuth
     * call decides whether success starts or restores playback.
     */
    private int authActionMode;

    public LiveTvView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
    /**
     * Points this card's PlayerManager entry at the inline playerView with center-crop scaling and
     * refreshes the panel to the current state.
     */
    public void recycle() {
        PlayerManager.getInstance(playerName).setScaleMode(ScaleMode.SCALE_CENTER_CROP);
        PlayerManager.getInstance(playerName).setVideoView(playerView);
        controlPanel.updateForState();
    }

    public interface FullScreenListener {
        void onPlayRequest(String playerName);
    }


    public LiveTvView2(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LiveTvView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveTvView2(Context context) {
        this(context, null);
    }

    /**
     * Order matters here: the layout must be inflated before the findViewById calls, and
     * setupControlPanel needs playerView assigned because it attaches the panel to it.
     */
    public final void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_live_tv2, this);
        // Posted so adjustHeight runs once the view has a width.
        scheduleSizeAdjust();
        playerView = findViewById(R.id.player);
        tagView = findViewById(R.id.tag);
        livingDrawable = APNGDrawable.fromAsset(context, "living.png");
        setupControlPanel();
        useSystemPlayer = LiveModule.getInstance().isInitialized();
        playerView.setReqOrientation(true);
        (controlPanel).setScreenInterface(new LiveControlPanel.FullScreenListener() {
            @Override
            public void enterFullScreen() {
                if (fullListener != null) {
                    fullListener.onPlayRequest(playerName);
                }
            }
            @Override
            public void exitFullScreen() {}
        });
        controlPanel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Before any domain is bound, a tap does nothing.
        if (program == null) {
            return;
        }
        program.setShows(1);
        LiveActivity.launch(program, null, context, true);
    }

    /**
     * Returns without changes when there is no player view, when the domain is null, or when it
     * has the bound program's id. Rebinding the same item therefore keeps the cover and URL.
     */
    private void setData(Domain domain) {
        if (playerView == null) return;
        if (domain == null)
            return;
        if (this.program != null) {
            if (domain.getId().equals(this.program.getId())) {
                return;
            }
        }
        this.program = domain;
        isLive = domain.getPullType() == 0;
        // A pull value that is not JSON or lacks an m3u8 key is swallowed, leaving m3u8Url at its
        // previous value.
        try {
            JSONObject pullJson = new JSONObject(domain.getPull());
            m3u8Url = pullJson.getString("m3u8");
        } catch (JSONException ex) {
        }
        // The cover falls back from the back image to the cover image to a gray drawable. The
        // second argument is true when types equals 2.
        if (domain.getBack() != null) {
            controlPanel.loadCover(domain.getBack(), domain.getTypes() == 2);
        } else if (domain.getCover() != null) {
            controlPanel.loadCover(domain.getCover(), domain.getTypes() == 2);
        } else {
            controlPanel.setCover(R.drawable.bg_gray);
        }
        setTag(domain.getPullType());
    }

    public void setFullListener(FullScreenListener fullListener) {
        this.fullListener = fullListener;
    }

    /**
     * True when the view is off screen, or when the visible rectangle is smaller than the measured
     * size in either direction. For example, a 1080x608 card with only 400 px showing vertically
     * counts as hidden.
     */
    public boolean isPartiallyHidden() {
        Rect rect = new Rect();
        boolean isVisible = getGlobalVisibleRect(rect);

        if (!isVisible) return true;

        return rect.width() < getMeasuredWidth() || rect.height() < getMeasuredHeight();
    }

    /**
     * 0 shows the animated living drawable and 1 shows the review image. Any other value hides the
     * tag but keeps its space, because INVISIBLE is used rather than GONE.
     */
    public void setTag(int playState) {
        if (playState == 0) {
            tagView.setImageDrawable(livingDrawable);
            tagView.setVisibility(VISIBLE);
        } else if (playState == 1) {
            tagView.setImageResource(R.mipmap.tv_tag_review);
            tagView.setVisibility(VISIBLE);
        } else {
            tagView.setVisibility(INVISIBLE);
        }
    }

    public void bindDomain(Domain data, boolean isLink) {

        // The player entry is marked active even when data is null, before the null return.
        PlayerManager.getInstance(playerName).setActive(true);
        if (data == null) {
            return;
        }

        setData(data);
        autoPlay(isLink);
    }

    public final void autoPlay(boolean isLink) {
        // A clipped card stops and resets its player instead of starting one.
        if (isPartiallyHidden()) {
            stopPlayback(false);
            return;
        }
        playIfAllowed(isLink);
    }

    // actionMode 1 starts playback, 2 restores it after the auth refresh
    public final void fetchAuth(final String id, final int actionMode) {
        authActionMode = actionMode;
        if (authLoader == null) {
            authLoader = new AuthObserver(context, null, new AuthObserver.AuthCallback() {
                @Override
                public void onAuthSuccess(String text, String code, String msg, String deviceCode, String authUrl) {
                    streamId = text;
                    authCode = code;
                    // The time is in seconds. The window spans 3600 s before and after now, so now
                    // = 1000000 gives 996400 to 1003600.
                    long startTime = System.currentTimeMillis() / 1000;
                    playInfo = new LiveStream(m3u8Url, startTime - 60 * 60, startTime + 60 * 60, streamId);
                    if (LiveTvView2.this.authActionMode == 1) {
                        startPlayback();
                    } else if (LiveTvView2.this.authActionMode == 2) {
                        restorePlayback();
                    }
                }

                @Override
                public void error(int code, String message) {
                    // In restore mode the failure shows through the player's ERROR state instead
                    // of a toast.
                    if (LiveTvView2.this.authActionMode == 2) {
                        PlayerManager.getInstance(playerName).setState(PlayerManager.PlayState.ERROR);
                    } else {
                        ToastUtil.show("获取鉴权码失败");
                    }

                }

                @Override
                public void finish() {

                }
            });
        }
        authLoader.requestAuth(id);//鉴权
    }

    public FullScreenListener fullListener;
    /**
     * Must run after playerView is found. It configures this card's PlayerManager entry and
     * creates the panel with the same key.
     */
    public final void setupControlPanel() {
        PlayerManager.getInstance(playerName).setOnOrientationChangeListener(null);

        PlayerManager.getInstance(playerName).setScaleMode(ScaleMode.SCALE_CENTER_CROP);
        // A retry from the player requests a fresh auth code and then restores playback through
        // mode 2.
        PlayerManager.getInstance(playerName).setOnRetryListener(() -> refreshAuthForFullscreen());
        PlayerManager.getInstance(playerName).setAutoRotate(true);
        controlPanel = new LiveControlPanel(context, playerName);
        controlPanel.hideProjectionButton();
        controlPanel.hideBackButton();
        playerView.setName(playerName);
        playerView.setControlPanel(controlPanel);

    }

    /**
     * Reads the bound program's id, so a domain must be bound first.
     */
    public final void refreshAuthForFullscreen() {
        fetchAuth(program.getId(), 2);
    }

    public final void adjustHeight() {
        int width = getWidth();
        // Height is 9/16 of the width, computed in dp and converted back. For example, 1080 px at
        // density 3 is 360 dp, giving 202.5 dp, around 608 px.
        int height = DisplayUtils.dpToPx(context, DisplayUtils.pxToDp(context, width) * 9f / 16f);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
    }

    public final void scheduleSizeAdjust() {
        post(this::adjustHeight);
    }

    /**
     * With keep true the player stops but the manager keeps its state; with false the state is
     * also reset.
     */
    public void stopPlayback(boolean keep) {
        PlayerManager.getInstance(playerName).stop();
        if (!keep) {
            PlayerManager.getInstance(playerName).resetState();
        }
    }

    public void restorePlayback() {
        PlayerBase player = PlayerManager.getInstance(playerName).getPlayer();
        VideoView fullVideoView = controlPanel.getVideoView();
        // If the manager's current view is full screen and the panel has a view, that view is
        // stopped; otherwise the inline view is stopped.
        if (fullVideoView != null &&
                PlayerManager.getInstance(playerName).getVideoView() != null &&
                PlayerManager.getInstance(playerName).getVideoView().getWindowType() == VideoView.WindowType.FULLSCREEN) {
            fullVideoView.stop();
        } else {
            playerView.stop();
        }
        // With no player or no loaded data, this falls back to a full startPlayback.
        if (player != null && player.getData() != null) {
            PlayerManager.getInstance(playerName).clearSource();
            if (useSystemPlayer && isLive) {
                playerView.setUpTimeShift(playInfo.getTimeShiftUrl(), playInfo.getStartTime(), playInfo.getEndTime());
                if (fullVideoView != null) {
                    fullVideoView.setUpTimeShift(playInfo.getTimeShiftUrl(), playInfo.getStartTime(), playInfo.getEndTime());
                    fullVideoView.setWindowType(VideoView.WindowType.FULLSCREEN);
                }
            } else {
                // On this path the inline view uses the time-shift URL for live, while the
                // full-screen view always gets the play URL.
                playerView.setUp(isLive ? playInfo.getTimeShiftUrl() : playInfo.getPlayUrl());
                if (fullVideoView != null) {
                    fullVideoView.setUp(playInfo.getPlayUrl());
                    fullVideoView.setWindowType(VideoView.WindowType.FULLSCREEN);

                }
            }
            // The referrer is updated with the newly fetched auth code before restarting.
            player.setReferrer(authCode);

            if (fullVideoView != null &&
                    PlayerManager.getInstance(playerName).getVideoView().getWindowType() == VideoView.WindowType.FULLSCREEN) {
                fullVideoView.start();
            } else {
                // seekTo with -1 simply restarts the inline view.
                seekTo(-1);
            }
        } else {
            startPlayback();
        }
    }

    public final void startPlayback() {

        // State is reset even when playInfo is null and nothing plays.
        PlayerManager.getInstance(playerName).resetState();
        if (playInfo == null) {
            return;
        }
        controlPanel.setLiveMode(isLive);
        // Live with an initialized module uses TimeShiftPlayer, and the panel offset is the window
        // start in milliseconds. Otherwise ExoPlayer plays the time-shift URL for live with
        // controls hidden, or the play URL with a 0–100 progress range.
        if (isLive && useSystemPlayer) {
            TimeShiftPlayer player = new TimeShiftPlayer(context, playerName);
            player.setReferrer(authCode);
            PlayerManager.getInstance(playerName).setPlayer(player);
            long offset = playInfo.getStartTime() * 1000L;
            controlPanel.setTimeOffset(offset);
            playerView.setUpTimeShift(playInfo.getTimeShiftUrl(), playInfo.getStartTime(), playInfo.getEndTime());
        } else {
            ExoPlayer player = new ExoPlayer(context, playerName);
            player.setReferrer(authCode);
            PlayerManager.getInstance(playerName).setPlayer(player);
            if (isLive) {
                controlPanel.hideControls();
            } else {
                controlPanel.setMax(100L);
                controlPanel.showControls();
            }
            playerView.setUp(isLive ? playInfo.getTimeShiftUrl() : playInfo.getPlayUrl());
        }
        RouteDispatcher.openSystemPage(context);
        playerView.start();
    }
    public void playIfAllowed(boolean isLink) {
        if (program == null) return;
        // Plays when the call comes from a link, or when ForegroundTracker reports neither resumed
        // nor paused.
        boolean shouldAutoPlay = isLink || !ForegroundTracker.getInstance().isResumedOrPaused();
        if (shouldAutoPlay) {
            fetchAuth(program.getId(), 1);
        }
    }

    public void seekTo(long time) {

        if (playerView == null) return;
        RouteDispatcher.openSystemPage(context);
        // Positive times seek; zero or negative times restart instead.
        if (time > 0) {
            playerView.seekTo(time);
        } else {
            playerView.start();
        }
    }

    public void resumeLive() {
        PlayerManager.resume(playerName, getContext());
    }
}
