package listener;

/**
 * State changes of a live audio player (LivePlayerStore).
 */
public interface PlayerStateListener {
    /**
     * There are no default bodies, so all four must be implemented.
     */
    void start();

    void complete();

    void pause();

    void prepared();
}
