package playback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.player.PlayerBase;
import listener.ElementLoader;
import listener.PlaybackCallback;
import listener.PlayerStateListener;

/**
 * One live audio player per key (players built with a source type other than 0 report here
 * instead of PlayerManager): holds the player, its state and the listeners of the audio service.
 */
public class LivePlayerStore {

    public enum LivePlayerState {
        IDLE, PREPARING, PREPARED, PLAYING, PAUSED, PLAYBACK_COMPLETED, ERROR
    }

    public interface BufferListener {
        void onBufferProgress(int percent);
    }

    private static final Map<String, LivePlayerStore> STORES = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlayerBase player;
    private LivePlayerState state = LivePlayerState.IDLE;
    private boolean mute = false;
    private boolean looping = false;
    private boolean autoPlay = true;
    private float speed = 1f;
    private PlayerStateListener stateListener;
    private PlaybackCallback errorListener;
    private ElementLoader progressListener;
    private Timer progressTimer;

    public static synchronized LivePlayerStore getInstance(String key) {
        LivePlayerStore store = STORES.get(key);
        if (store == null) {
            store = new LivePlayerStore();
            STORES.put(key, store);
        }
        return store;
    }

    /**
     * Releases the player of this key and forgets the entry.
     */
    public static synchronized void remove(String key, Context context) {
        LivePlayerStore store = STORES.get(key);
        if (store != null) {
            // released first: the player reports its last state to this key while stopping
            store.release();
            STORES.remove(key);
        }
    }

    public PlayerBase getPlayer() {
        return player;
    }

    public void setPlayer(PlayerBase player) {
        this.player = player;
    }

    /**
     * Stops and drops the current player, so another kind can be set.
     */
    public void removePlayer() {
        cancelProgressTimer();
        if (player != null) {
            player.stop(true);
            player = null;
        }
    }

    public LivePlayerState getState() {
        return state;
    }

    public void setState(LivePlayerState state) {
        this.state = state;
        switch (state) {
            case PLAYING:
                startProgressTimer();
                if (stateListener != null) stateListener.start();
                break;
            case PAUSED:
                cancelProgressTimer();
                if (stateListener != null) stateListener.pause();
                break;
            case PREPARED:
                if (stateListener != null) stateListener.prepared();
                break;
            case PLAYBACK_COMPLETED:
                cancelProgressTimer();
                if (stateListener != null) stateListener.complete();
                break;
            case ERROR:
                cancelProgressTimer();
                if (errorListener != null) errorListener.onError();
                break;
            default:
                cancelProgressTimer();
                break;
        }
    }

    public boolean isMute() {
        return mute;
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

    public boolean getPlayWhenReady() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setStateListener(PlayerStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setErrorListener(PlaybackCallback errorListener) {
        this.errorListener = errorListener;
    }

    public void setProgressListener(ElementLoader progressListener) {
        this.progressListener = progressListener;
    }

    public ElementLoader getListener() {
        return progressListener;
    }

    public BufferListener getBufferListener() {
        final ElementLoader listener = progressListener;
        return listener == null ? null : listener::onBufferingUpdate;
    }

    public void setDataSource(Object source, Map extras) {
        if (player != null) {
            player.setData(source);
            player.setExtras(extras);
        }
    }

    public void prepare() {
        if (player != null) {
            player.prepare();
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

    public void stop() {
        if (player != null) {
            player.stop(true);
        }
        cancelProgressTimer();
    }

    /**
     * Stops the current player so it can be prepared again with a new source.
     */
    public void reset(boolean cleanUI) {
        cancelProgressTimer();
        if (player != null) {
            player.stop(cleanUI);
        }
    }

    public void seekTo(long position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    public void release() {
        removePlayer();
        state = LivePlayerState.IDLE;
    }

    public void retry() {
        if (player != null) {
            player.prepare();
        }
    }

    public void onAccessDenied() {
        setState(LivePlayerState.ERROR);
    }

    public void onPrepared() {
        if (autoPlay && player != null) {
            player.start();
        }
    }

    private void startProgressTimer() {
        cancelProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mainHandler.post(() -> {
                    if (player == null || progressListener == null || state != LivePlayerState.PLAYING) {
                        return;
                    }
                    long position = player.getCurrentPosition();
                    long duration = player.getDuration();
                    progressListener.onProgress(duration > 0 ? (int) (position * 100 / duration) : 0, position, duration);
                });
            }
        }, 0, 1000);
    }

    private void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }
}
