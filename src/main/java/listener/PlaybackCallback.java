package listener;

/**
 * Playback events a screen can react to for one player key: the player got ready, the user or the
 * player asked to retry, or playback failed.
 */
public interface PlaybackCallback {
    /**
     * All three do nothing by default, so a screen overrides only what it handles.
     */
    default void onPrepared() {
    }

    default void onRetry() {
    }

    default void onError() {
    }
}
