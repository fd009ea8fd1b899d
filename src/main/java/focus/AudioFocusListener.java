package focus;

/**
 * Told when the app's audio focus comes back or goes to another app.
 */
public interface AudioFocusListener {
    /**
     * Both methods have empty defaults, so a listener overrides only the change it cares about.
     */
    default void onFocusGain() {
    }

    default void onFocusLoss() {
    }
}
