package playback;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import listener.ElementLoader;
import listener.PlaybackCallback;
import listener.PlayerStateListener;

/**
 * One live audio player per key (players built with a source type other than 0 report here
 * instead of PlayerManager): a PlayerManager kept apart from the video keys, which hands its
 * state, errors and progress to the listeners of the audio service.
 */
public class LivePlayerStore extends PlayerManager {

    /**
     * Separate from PlayerManager's map: PlayerManager.getInstance and destroy with the same key
     * never reach this entry, so it has to be freed with remove.
     */
    private static final Map<String, LivePlayerStore> STORES = new HashMap<>();

    private PlayerStateListener stateListener;
    private PlaybackCallback errorListener;
    private ElementLoader progressListener;

    private LivePlayerStore(String key) {
        super(key);
    }

    /**
     * Synchronized with remove, so two threads asking for a new key get the same store.
     */
    public static synchronized LivePlayerStore getInstance(String key) {
        LivePlayerStore store = STORES.get(key);
        if (store == null) {
            store = new LivePlayerStore(key);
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

    /**
     * Stops and drops the current player, so another kind can be set.
     */
    public void removePlayer() {
        // Cancelled before stopping so no progress tick runs against a stopped player.
        cancelProgressTimer();
        if (getPlayer() != null) {
            getPlayer().stop(true);
            // Only the player is dropped; the listeners and settings stay on the store for the
            // next player.
            setPlayer(null);
        }
    }

    @Override
    public void setState(PlayState state) {
        // The base class runs first, so its timer and callback handling happen before the audio
        // listeners hear of the state.
        super.setState(state);
        switch (state) {
            case PLAYING:
                if (stateListener != null) stateListener.start();
                break;
            case PAUSED:
                if (stateListener != null) stateListener.pause();
                break;
            case PREPARED:
                if (stateListener != null) stateListener.prepared();
                break;
            case PLAYBACK_COMPLETED:
                if (stateListener != null) stateListener.complete();
                break;
            // Errors go to errorListener, the other states to stateListener; IDLE, PREPARING and
            // LOADING reach neither.
            case ERROR:
                if (errorListener != null) errorListener.onError();
                break;
            default:
                break;
        }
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

    /**
     * Replaces the panel-based listener, so the progress timer and buffering updates go to
     * progressListener instead of a video control panel.
     */
    @Override
    public ElementLoader getListener() {
        return progressListener;
    }

    /**
     * Does nothing while no player is set, so a player has to be set before the source.
     */
    public void setDataSource(Object source, Map extras) {
        if (getPlayer() != null) {
            getPlayer().setData(source);
            getPlayer().setExtras(extras);
        }
    }

    public void prepare() {
        if (getPlayer() != null) {
            getPlayer().prepare();
        }
    }

    /**
     * Stops the current player so it can be prepared again with a new source.
     */
    public void reset(boolean cleanUI) {
        // Unlike removePlayer, the player object is kept; cleanUI is handed to its stop.
        cancelProgressTimer();
        if (getPlayer() != null) {
            getPlayer().stop(cleanUI);
        }
    }
}
