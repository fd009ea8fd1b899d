package listener;

/**
 * Called when a VideoView leaves fullscreen, so the screen can restore its own bars.
 */
public interface PlayerChangeScreenListener {
    /**
     * Carries no arguments; the implementer knows which bars to show again.
     */
    void onChangeScreen();
}
