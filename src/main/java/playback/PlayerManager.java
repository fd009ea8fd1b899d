/*
 * Keeps one player controller per key in a static map, so every screen that asks for the same key
 * shares one player, its state and its settings. Settings set before a player exists are stored
 * and, where a player is present, pushed to it at once. The player reports its state through
 * setState, which updates the active flag and the progress timer, fires the prepared, completion
 * or error callbacks and posts a refresh of the bound view's control panel to the main thread.
 * While PLAYING, a timer polls position and duration every 300 ms and hands them to whatever
 * getListener returns, which LivePlayerStore overrides.
 */
package playback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.view.VideoView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.orientation.OrientationController;
import app.player.PlayerBase;
import app.player2.ScaleMode;
import listener.CompleteCallback;
import listener.ElementLoader;
import listener.PlaybackCallback;
import listener.VideoSizeChangedListener;

/**
 * One player per key: holds the PlayerBase, its play state, the VideoView it draws into and the
 * settings the players read when they prepare (mute, looping, speed, play when ready). State
 * changes are handed to the bound view's control panel.
 */
public class PlayerManager {

    /**
     * IDLE is both the start state and the state that stop and release return to; setState has its
     * own handling only for PLAYING, PREPARED, PLAYBACK_COMPLETED, ERROR and IDLE.
     */
    public enum PlayState {
        IDLE, PREPARING, PREPARED, LOADING, PLAYING, PAUSED, PLAYBACK_COMPLETED, ERROR
    }

    /**
     * getBufferListener builds this from the current progress listener and passes the percent
     * through unchanged.
     */
    public interface BufferListener {
        void onBufferProgress(int percent);
    }

    /**
     * The synchronized static methods guard this map; LivePlayerStore keeps its own map, so the
     * same key there gives a separate object.
     */
    private static final Map<String, PlayerManager> MANAGERS = new HashMap<>();

    private final String key;
    /**
     * Bound to the main looper, so panel refreshes and timer ticks posted here run on the UI
     * thread, whatever thread posted them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlayerBase player;
    private PlayState state = PlayState.IDLE;
    private VideoView videoView;
    /**
     * These settings are kept even while no player exists, so they outlive a player that is
     * dropped and set again.
     */
    private boolean mute = false;
    private boolean looping = false;
    private boolean autoPlay = true;
    /**
     * Set when the state becomes PLAYING and cleared on IDLE or release; setActive can also change
     * it directly.
     */
    private boolean active = false;
    private boolean autoRotate = false;
    private float speed = 1f;
    private ScaleMode scaleMode = ScaleMode.DEFAULT;
    /**
     * Zero until the first onVideoSizeChanged.
     */
    private int videoWidth;
    private int videoHeight;
    private PlaybackCallback playbackCallback;
    private Runnable retryListener;
    private CompleteCallback completeCallback;
    private VideoSizeChangedListener videoSizeChangedListener;
    private OrientationController.Listener orientationChangeListener;
    private float volume = 1f;
    private final OrientationController orientationController;
    /**
     * Null whenever no timer runs; startProgressTimer cancels any running timer before it makes a
     * new one.
     */
    private Timer progressTimer;

    /**
     * Protected so that LivePlayerStore can build its own instances outside MANAGERS; each manager
     * owns an orientation controller for its key.
     */
    protected PlayerManager(String key) {
        this.key = key;
        this.orientationController = new OrientationController(key);
    }

    /**
     * Creates the manager on the first call for a key and returns that same object afterwards,
     * until destroy removes it.
     */
    public static synchronized PlayerManager getInstance(String key) {
        PlayerManager manager = MANAGERS.get(key);
        if (manager == null) {
            manager = new PlayerManager(key);
            MANAGERS.put(key, manager);
        }
        return manager;
    }

    /**
     * Releases the player of this key and forgets its settings.
     */
    public static synchronized void destroy(String key, Context context) {
        PlayerManager manager = MANAGERS.get(key);
        if (manager != null) {
            // released first: the player reports its last state to this key while stopping
            manager.release();
            // Orientation tracking is switched off before the entry is dropped, so the dropped
            // manager's controller is left disabled.
            manager.orientationController.disable();
            MANAGERS.remove(key);
        }
    }

    /**
     * Creates the manager if the key has none yet, in which case there is no player and nothing
     * resumes; the context is not used.
     */
    public static void resume(String key, Context context) {
        getInstance(key).resume();
    }

    public String getKey() {
        return key;
    }

    public PlayerBase getPlayer() {
        return player;
    }

    public void setPlayer(PlayerBase player) {
        this.player = player;
    }

    public PlayState getState() {
        return state;
    }

    /**
     * The field is set before any callback runs, so a callback that reads getState already sees
     * the new value; LivePlayerStore calls this first and only then notifies its own listeners.
     */
    public void setState(PlayState state) {
        this.state = state;
        switch (state) {
            // Entering PLAYING restarts the 300 ms progress timer; completion, error and IDLE
            // cancel it.
            case PLAYING:
                active = true;
                startProgressTimer();
                break;
            // This only notifies; starting playback after prepare is left to onPrepared.
            case PREPARED:
                if (playbackCallback != null) {
                    playbackCallback.onPrepared();
                }
                break;
            case PLAYBACK_COMPLETED:
                cancelProgressTimer();
                if (completeCallback != null) {
                    completeCallback.complete();
                }
                break;
            case ERROR:
                cancelProgressTimer();
                if (playbackCallback != null) {
                    playbackCallback.onError();
                }
                break;
            case IDLE:
                active = false;
                cancelProgressTimer();
                break;
            default:
                break;
        }
        // The panel is read now but refreshed later on the main looper; with no bound view or no
        // panel, nothing is posted.
        AbsControlPanel panel = videoView == null ? null : videoView.getControlPanel();
        if (panel != null) {
            mainHandler.post(panel::updateForState);
        }
    }

    public void resetState() {
        setState(PlayState.IDLE);
    }

    public VideoView getVideoView() {
        return videoView;
    }

    /**
     * Binds the view the player draws into; the view's surface is handed to the player.
     */
    public void setVideoView(VideoView videoView) {
        // Passing null unbinds the view but leaves the orientation controller as it was.
        this.videoView = videoView;
        if (videoView != null) {
            videoView.attachSurface();
            if (orientationChangeListener != null) {
                // Disabled before it is enabled, so the controller is switched over to the new
                // view's context.
                orientationController.disable();
                orientationController.enable(videoView.getContext(), orientationChangeListener);
            }
        }
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Asks the player itself rather than the stored state, so the answer is false when there is no
     * player.
     */
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        // Applied at once only when a player exists; otherwise the stored value waits for the next
        // player.
        if (player != null) {
            player.setMuted(mute);
        }
    }

    /** The player's own volume, 0 to 1; at 0 the player is muted. */
    public float getVolume() {
        return volume;
    }

    /**
     * Any value at or below 0 mutes and any positive value unmutes: 0.5 calls setMute(false), and
     * 0 calls setMute(true).
     */
    public void setVolume(float volume) {
        this.volume = volume;
        setMute(volume <= 0);
    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    /**
     * Read by the players when they prepare, and by onPrepared.
     */
    public boolean getPlayWhenReady() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }

    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    /**
     * Stored even when no view is bound; a view bound later is not given this mode by
     * setVideoView.
     */
    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
        if (videoView != null) {
            videoView.setScaleMode(scaleMode);
        }
    }

    public void start() {
        if (player != null) {
            player.start();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Starts a paused (or prepared) player again; false when there was nothing to resume.
     */
    public boolean resume() {
        // Only PAUSED and PREPARED count as resumable: in PLAYING, IDLE or ERROR this returns
        // false and leaves the player alone.
        if (player != null && (state == PlayState.PAUSED || state == PlayState.PREPARED)) {
            player.start();
            return true;
        }
        return false;
    }

    /**
     * Stops the player and sets the state back to IDLE; the player object stays for the next
     * prepare.
     */
    public void stop() {
        // The player is stopped before the state goes to IDLE through setState, which cancels the
        // timer, clears active and refreshes the panel.
        if (player != null) {
            player.stop(true);
        }
        setState(PlayState.IDLE);
    }

    /**
     * Stops and drops the player of this key.
     */
    public void release() {
        // Unlike stop, this sets the state directly instead of going through setState, so no
        // callback fires and the panel is not told; the view binding and the callbacks stay in
        // place.
        cancelProgressTimer();
        if (player != null) {
            player.stop(true);
            player = null;
        }
        active = false;
        state = PlayState.IDLE;
    }

    /**
     * Forgets the data source of the current player, so the next setUp hands it a new one.
     */
    public void clearSource() {
        // Only the source is cleared; the player object stays bound to this key.
        if (player != null) {
            player.setData(null);
        }
    }

    public void seekTo(long position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    /**
     * The user starts dragging the seek bar: playback pauses until endSeek.
     */
    public void beginSeek() {
        // The timer is cancelled first so that no progress report reaches the panel during the
        // drag; the player is paused only if it was PLAYING.
        cancelProgressTimer();
        if (player != null && state == PlayState.PLAYING) {
            player.pause();
        }
    }

    public void endSeek() {
        // Starts the player whatever state it had before beginSeek, then restarts the progress
        // timer, which reports only while the state is PLAYING.
        if (player != null) {
            player.start();
        }
        startProgressTimer();
    }

    public long getDuration() {
        // Both this and getCurrentPosition return 0 while no player exists.
        return player == null ? 0 : player.getDuration();
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public PlaybackCallback getPlaybackCallback() {
        return playbackCallback;
    }

    public void setPlaybackCallback(PlaybackCallback playbackCallback) {
        this.playbackCallback = playbackCallback;
    }

    /**
     * Run when the player asks for a retry (an expired or refused address): the screen fetches a
     * new address and plays again.
     */
    public void setOnRetryListener(Runnable retryListener) {
        this.retryListener = retryListener;
    }

    public void setCompleteCallback(CompleteCallback completeCallback) {
        this.completeCallback = completeCallback;
    }

    public void setVideoSizeChangedListener(VideoSizeChangedListener listener) {
        this.videoSizeChangedListener = listener;
    }

    /**
     * Always disables the controller first, so passing null turns tracking off; when no view is
     * bound yet, setVideoView enables it once a view arrives.
     */
    public void setOnOrientationChangeListener(OrientationController.Listener listener) {
        this.orientationChangeListener = listener;
        orientationController.disable();
        if (listener != null && videoView != null) {
            orientationController.enable(videoView.getContext(), listener);
        }
    }

    /**
     * Tries the retry listener first, then the playback callback's onRetry, and prepares the
     * current player again only when neither is set; with none of the three, nothing happens.
     */
    public void retry() {
        if (retryListener != null) {
            retryListener.run();
        } else if (playbackCallback != null) {
            playbackCallback.onRetry();
        } else if (player != null) {
            player.prepare();
        }
    }

    public void onAccessDenied() {
        // With no listener or callback to fetch a new address, the key goes to ERROR instead of
        // re-preparing the player as retry would.
        if (retryListener != null || playbackCallback != null) {
            retry();
        } else {
            setState(PlayState.ERROR);
        }
    }

    /**
     * A player that does not start by itself once prepared is started here when the key plays
     * when ready.
     */
    public void onPrepared() {
        // With autoPlay off, the player is left prepared for start or resume to begin.
        if (autoPlay && player != null) {
            player.start();
        }
    }

    /**
     * The size is stored before the view and the listener hear of it, so a call to getVideoSize
     * inside the listener already returns the new size.
     */
    public void onVideoSizeChanged(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        if (videoView != null) {
            videoView.setVideoSize(width, height);
        }
        if (videoSizeChangedListener != null) {
            videoSizeChangedListener.onVideoSizeChanged(width, height);
        }
    }

    /**
     * The last size the player reported (0 x 0 before the first report).
     */
    public Size getVideoSize() {
        // Builds a new Size object on each call.
        return new Size(videoWidth, videoHeight);
    }

    public boolean isFullScreen() {
        return videoView != null && videoView.getWindowType() == VideoView.WindowType.FULLSCREEN;
    }

    /**
     * True means the back press was used to leave fullscreen, and the caller should not handle it
     * further.
     */
    public boolean handleBackPressed() {
        if (isFullScreen()) {
            videoView.exitFullscreen();
            return true;
        }
        return false;
    }

    /**
     * Buffering goes to the progress listener of this key.
     */
    public BufferListener getBufferListener() {
        // The listener is taken once, so the returned buffer listener keeps reporting to the panel
        // that was bound when it was built.
        final ElementLoader listener = getListener();
        return listener == null ? null : listener::onBufferingUpdate;
    }

    /**
     * Progress listener that forwards to the bound view's control panel.
     */
    public ElementLoader getListener() {
        // Builds a new listener on each call around the panel bound at that moment, and returns
        // null when there is no view or no panel; LivePlayerStore overrides this, so its timer and
        // buffer reports go to its own progress listener.
        final AbsControlPanel panel = videoView == null ? null : videoView.getControlPanel();
        if (panel == null) {
            return null;
        }
        return new ElementLoader() {
            @Override
            public void onProgress(int percent, long position, long duration) {
                panel.onProgressUpdate(percent, position, duration);
            }

            // Only progress, buffering and the InfoBean form of onInfo reach the panel; the other
            // events are dropped.
            @Override
            public void onInfo(int what, int extra) {
            }

            @Override
            public void onBufferingUpdate(int percent) {
                panel.onBufferProgress(percent);
            }

            @Override
            public void onSeekComplete() {
            }

            @Override
            public void onInfo(com.aliyun.player.bean.InfoBean infoBean) {
                panel.onInfo(infoBean);
            }
        };
    }

    /**
     * Reports position and duration to the progress listener every 300 ms while playing.
     */
    public void startProgressTimer() {
        // Any running timer is cancelled first so that only one ticks; the first tick runs at
        // once.
        cancelProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer thread only posts; the player, state and listener are read on the main
                // looper, and a tick is skipped unless the state is PLAYING and both a player and
                // a listener are present.
                mainHandler.post(() -> {
                    ElementLoader listener = getListener();
                    if (player == null || listener == null || state != PlayState.PLAYING) {
                        return;
                    }
                    long position = player.getCurrentPosition();
                    long duration = player.getDuration();
                    // Percent is position over duration in whole hundredths: 45000 ms of 180000 ms
                    // gives 4500000 / 180000 = 25, and a duration of 0 or less reports 0.
                    int percent = duration > 0 ? (int) (position * 100 / duration) : 0;
                    listener.onProgress(percent, position, duration);
                });
            }
        }, 0, 300);
    }

    /**
     * Does nothing when no timer is running.
     */
    public void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }
}
