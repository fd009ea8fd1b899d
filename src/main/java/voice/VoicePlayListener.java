package voice;

/**
 * Callbacks of the remote voice player; every method has an empty default.
 */
public interface VoicePlayListener {
    /**
     * Implementers override only the events they need.
     */
    default void onStart() {
    }

    default void onComplete() {
    }

    default void onStop() {
    }
}
