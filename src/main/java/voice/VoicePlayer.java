package voice;

import android.media.MediaPlayer;

/**
 * Shared player for remotely synthesized voice (used instead of the system TTS when
 * ElementConfig is enabled). stop() ends whatever it is playing and tells the listener.
 */
public class VoicePlayer {
    private static VoicePlayer instance;
    private MediaPlayer mediaPlayer;
    private VoicePlayListener listener;

    public static synchronized VoicePlayer getInstance() {
        if (instance == null) {
            instance = new VoicePlayer();
        }
        return instance;
    }

    public void setListener(VoicePlayListener listener) {
        this.listener = listener;
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // Released after stop, and the field is nulled. A second stop is then a no-op and
            // onStop fires once per player.
            mediaPlayer.release();
            mediaPlayer = null;
            if (listener != null) {
                listener.onStop();
            }
        }
    }
}
