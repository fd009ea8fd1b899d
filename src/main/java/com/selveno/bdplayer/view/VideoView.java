/*
 * Ties a texture-backed drawing area to a player looked up by this view's name through
 * PlayerManager, and moves the current-view role between views that share that name. A start on a
 * new source stops the player, loads the source, makes this view current and offers it the
 * surface. The surface exists only once the texture view reports it, so attachSurface runs both
 * from start and from onSurfaceTextureAvailable. Pause, resume and stop act only on the current
 * view, while seek, duration and position go to the manager directly. Leaving fullscreen or a tiny
 * window hands the role back to parentVideoView and then notifies changeScreenListener.
 */
package com.selveno.bdplayer.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aliyun.player.source.LiveShift;
import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;

import app.player.PlayerBase;
import app.player2.PlayerUtils;
import app.player2.ScaleMode;
import listener.PlayerChangeScreenListener;
import playback.PlayerManager;

/**
 * The view a player draws into. Several views may share one player key (PlayerManager): the one
 * that starts or enters fullscreen becomes the key's current view and gets the player's surface.
 * A control panel set on the view lies over the picture.
 */
public class VideoView extends FrameLayout implements TextureView.SurfaceTextureListener {

    public enum WindowType {
        NORMAL, LIST, FULLSCREEN, TINY
    }

    /**
     * Key for PlayerManager.getInstance. manager() looks it up on every call, so changing it
     * points all later calls at another manager.
     */
    private String name = "VideoView";
    /**
     * Any object from setUp or a LiveShift from setUpTimeShift; start compares it with the
     * player's data through equals to choose between reuse and reload.
     */
    private Object dataSourceObject;
    private Object data;
    private String referrer;
    private long shiftStart;
    private long shiftEnd;
    /**
     * Set to FULLSCREEN by enterFullscreen; leaveWindow resets it to NORMAL only when there is no
     * parentVideoView.
     */
    private WindowType windowType = WindowType.NORMAL;
    private AbsControlPanel controlPanel;
    /**
     * The view that becomes current again when this one leaves fullscreen or a tiny window.
     */
    private VideoView parentVideoView;
    /**
     * When true, exitFullscreen forces portrait instead of restoring savedOrientation.
     */
    private boolean reqOrientation = false;
    private PlayerChangeScreenListener changeScreenListener;
    private FrameLayout textureContainer;
    private ResizeTextureView textureView;
    /**
     * Wraps the texture's SurfaceTexture; null before onSurfaceTextureAvailable and after
     * onSurfaceTextureDestroyed.
     */
    private Surface surface;
    /**
     * Captured by enterFullscreen and restored by exitFullscreen; the portrait default applies if
     * exit runs without an earlier enter.
     */
    private int savedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private int savedSystemUi;

    public VideoView(@NonNull Context context) {
        super(context);
        init();
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the picture surface; calling it again does nothing.
     */
    public void init() {
        // The constructors call init and it is also public, so without this guard a second call
        // would stack another texture container.
        if (textureContainer != null) {
            return;
        }
        setBackgroundColor(Color.BLACK);
        textureContainer = new FrameLayout(getContext());
        // Index 0 keeps the picture beneath a control panel added later with addView.
        addView(textureContainer, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textureView = new ResizeTextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        textureContainer.addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private PlayerManager manager() {
        return PlayerManager.getInstance(name);
    }

    public void setUp(Object dataSource) {
        this.dataSourceObject = dataSource;
    }

    public void setUp(Object dataSource, WindowType windowType, Object data) {
        this.dataSourceObject = dataSource;
        this.windowType = windowType;
        this.data = data;
    }

    /**
     * A time-shift source: the stream address and the range (seconds) that can be played back.
     */
    public void setUpTimeShift(String url, long start, long end) {
        // Only the url goes into the LiveShift; the start and end values stay on this view.
        LiveShift liveShift = new LiveShift();
        liveShift.setUrl(url);
        this.shiftStart = start;
        this.shiftEnd = end;
        this.dataSourceObject = liveShift;
    }

    public Object getDataSourceObject() {
        return dataSourceObject;
    }

    public Object getData() {
        return data;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public WindowType getWindowType() {
        return windowType;
    }

    public void setWindowType(WindowType windowType) {
        this.windowType = windowType;
    }

    public AbsControlPanel getControlPanel() {
        return controlPanel;
    }

    public void setControlPanel(AbsControlPanel controlPanel) {
        // The old panel is removed first, so only one panel lies over the picture.
        if (this.controlPanel != null) {
            removeView(this.controlPanel);
        }
        this.controlPanel = controlPanel;
        if (controlPanel != null) {
            // A view may have only one parent, and addView throws for a child that still has one,
            // so the panel is first detached from wherever it was.
            if (controlPanel.getParent() instanceof ViewGroup) {
                ((ViewGroup) controlPanel.getParent()).removeView(controlPanel);
            }
            addView(controlPanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            controlPanel.setTarget(this);
            controlPanel.onAttached();
        }
    }

    public VideoView getParentVideoView() {
        return parentVideoView;
    }

    public void setParentVideoView(VideoView parentVideoView) {
        this.parentVideoView = parentVideoView;
    }

    public boolean getReqOrientation() {
        return reqOrientation;
    }

    public void setReqOrientation(boolean reqOrientation) {
        this.reqOrientation = reqOrientation;
    }

    public PlayerChangeScreenListener getChangeScreenListener() {
        return changeScreenListener;
    }

    public void setChangeScreenListener(PlayerChangeScreenListener changeScreenListener) {
        this.changeScreenListener = changeScreenListener;
    }

    /**
     * True when this view is the one its player key draws into.
     */
    public boolean isCurrentVideoView() {
        // Identity check: another view under the same name, even one holding an equal source, is
        // not current.
        return manager().getVideoView() == this;
    }

    /**
     * True when this view is its key's current view and the player holds a loaded source.
     */
    public boolean isInPlaybackState() {
        // A non-current view reports false even while the shared player is playing.
        PlayerManager.PlayState state = manager().getState();
        return isCurrentVideoView() && (state == PlayerManager.PlayState.PREPARED || state == PlayerManager.PlayState.PLAYING
                || state == PlayerManager.PlayState.PAUSED || state == PlayerManager.PlayState.LOADING);
    }

    /**
     * Plays this view's source on its key's player (an ExoPlayer when none is set). A player that
     * already holds the same source (e.g. a fullscreen copy of the inline view) goes on drawing
     * into this view instead of loading again.
     */
    public void start() {
        PlayerManager manager = manager();
        PlayerBase player = manager.getPlayer();
        // The first start under a name creates the player and stores it on the manager, so later
        // views with that name reuse it.
        if (player == null) {
            player = new ExoPlayer(getContext(), name);
            manager.setPlayer(player);
        }
        PlayerManager.PlayState state = manager.getState();
        // Reuse path. Example: an inline view has loaded source X and is PAUSED; a fullscreen copy
        // whose source equals X then only takes the current-view role and resumes, without
        // stopping or preparing again.
        if (dataSourceObject != null && dataSourceObject.equals(player.getData())
                && (state == PlayerManager.PlayState.PAUSED || state == PlayerManager.PlayState.PREPARED
                || state == PlayerManager.PlayState.PLAYING || state == PlayerManager.PlayState.LOADING)) {
            manager.setVideoView(this);
            player.start();
            return;
        }
        // Any other case stops what the player held before the new source is set.
        player.stop(false);
        player.setData(dataSourceObject);
        if (referrer != null) {
            player.setReferrer(referrer);
        }
        // Made current before attachSurface; if the texture is not ready yet,
        // onSurfaceTextureAvailable attaches it later, since by then this view is current.
        manager.setVideoView(this);
        // Takes the scale mode stored on the manager, not the one this view's texture had.
        textureView.scaleMode = manager.getScaleMode();
        player.prepare();
        attachSurface();
    }

    public void seekAndStart(long position) {
        start();
        // The seek goes out right after start, so on a new source it follows prepare at once.
        manager().seekTo(position);
    }

    public void pause() {
        // A non-current view is ignored, so it cannot pause the player while another view is
        // drawing from it.
        if (isCurrentVideoView()) {
            manager().pause();
        }
    }

    public void resume() {
        if (isCurrentVideoView()) {
            manager().resume();
        }
    }

    public void stop() {
        if (isCurrentVideoView()) {
            manager().stop();
        }
    }

    /**
     * Stops this view's playback and forgets its source.
     */
    public void reset() {
        stop();
        // The source is cleared even when stop did nothing; a later start then takes the reload
        // path, because a null source never matches.
        dataSourceObject = null;
    }

    public void seekTo(long position) {
        // Not limited to the current view, unlike pause and stop.
        manager().seekTo(position);
    }

    public long getDuration() {
        return manager().getDuration();
    }

    public long getCurrentPosition() {
        return manager().getCurrentPosition();
    }

    public void setSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Without layout params, as before the view has a parent, new ones are created from the
        // given size.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        setLayoutParams(params);
    }

    public void setVideoSize(int width, int height) {
        textureView.setVideoSize(width, height);
    }

    public void setScaleMode(ScaleMode scaleMode) {
        textureView.scaleMode = scaleMode;
        // requestLayout makes the new mode apply at the next measure pass.
        textureView.requestLayout();
    }

    /**
     * Hands this view's surface to the key's player (when the surface exists already).
     */
    public void attachSurface() {
        PlayerBase player = manager().getPlayer();
        // Does nothing if either part is missing; whichever of start and onSurfaceTextureAvailable
        // runs second does the hand-over.
        if (player != null && surface != null) {
            player.setSurface(surface);
        }
    }

    /**
     * Shows this view over the whole activity in the given orientation and makes it the key's
     * current view.
     */
    public void enterFullscreen(int orientation) {
        Activity activity = PlayerUtils.getActivity(getContext());
        // Without an activity behind the context, nothing changes.
        if (activity == null) {
            return;
        }
        // Saved before any change so that exitFullscreen can restore it.
        savedOrientation = activity.getRequestedOrientation();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // This view itself is moved, not a copy, so it must first leave its old parent.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Added to the activity's content root, so it covers the whole content area.
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        windowType = WindowType.FULLSCREEN;
        View decor = activity.getWindow().getDecorView();
        // The current flags are stored before the immersive flags replace them.
        savedSystemUi = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        activity.setRequestedOrientation(orientation);
        // Becoming current lets pause, resume and stop act through this view.
        manager().setVideoView(this);
        if (controlPanel != null) {
            // The panel is refreshed after the switch so it reflects the player's state.
            controlPanel.updateForState();
        }
    }

    /**
     * Leaves fullscreen: this view is taken off the activity and the view it was opened from
     * becomes the key's current view again.
     */
    public void exitFullscreen() {
        Activity activity = PlayerUtils.getActivity(getContext());
        if (activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(savedSystemUi);
            // Example: with reqOrientation false and landscape requested on entry, the orientation
            // saved on entry comes back.
            activity.setRequestedOrientation(reqOrientation ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : savedOrientation);
        }
        // Runs even when no activity is found.
        leaveWindow();
    }

    public void exitTinyWindow() {
        // Same hand-back as fullscreen, without touching system UI or orientation.
        leaveWindow();
    }

    private void leaveWindow() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // In this branch windowType on this view stays as it was; the parent becomes current and
        // its panel is refreshed.
        if (parentVideoView != null) {
            manager().setVideoView(parentVideoView);
            if (parentVideoView.getControlPanel() != null) {
                parentVideoView.getControlPanel().updateForState();
            }
        } else {
            windowType = WindowType.NORMAL;
        }
        // Notified after the role has moved.
        if (changeScreenListener != null) {
            changeScreenListener.onChangeScreen();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        // Only the current view passes the new surface on, so an off-screen view under the same
        // name does not take the player's output.
        if (isCurrentVideoView()) {
            attachSurface();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        // Size changes go to the panel only, not to the player.
        if (controlPanel != null) {
            controlPanel.onSizeChanged(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
        // Only the current view clears the player's surface, so destroying an inactive view leaves
        // the active one drawing.
        if (isCurrentVideoView() && manager().getPlayer() != null) {
            manager().getPlayer().setSurface(null);
        }
        surface = null;
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
    }
}
