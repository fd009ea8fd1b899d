/*
 * One process-wide instance requests music-stream focus with AUDIOFOCUS_GAIN in register and
 * abandons it in release. In between, the system's focus changes reach onAudioFocusChange, which
 * passes gains and losses to the single listener. A second register replaces the earlier listener.
 */
package focus;

import android.content.Context;
import android.media.AudioManager;

/**
 * Holds the app's music audio focus for the audio player and hands focus changes to its listener.
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    private static final AudioFocusManager INSTANCE = new AudioFocusManager();

    private AudioManager audioManager;
    private AudioFocusListener listener;

    public static AudioFocusManager getInstance() {
        return INSTANCE;
    }

    public void register(Context context, AudioFocusListener listener) {
        this.listener = listener;
        // The application context keeps this long-lived singleton from holding on to the caller's
        // screen.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void release() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
        // Cleared after abandoning focus, so a late focus change reaches no listener.
        listener = null;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (listener == null) {
            return;
        }
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            listener.onFocusGain();
        } else if (focusChange < 0) {
            listener.onFocusLoss();
        }
    }
}
