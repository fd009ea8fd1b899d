package sound;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Short "refresh done" sound of the pull-to-refresh header.
 */
public class SoundPlayer {
    private static SoundPlayer instance;

    public static synchronized SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    public void play() {
        // The ToneGenerator constructor throws a RuntimeException when no audio output can be set
        // up.
        try {
            // Volume 40 on a 0-100 scale, on the notification stream; the beep lasts 80 ms.
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 40);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 80);
        } catch (RuntimeException e) {
            // No audio output is available; the refresh goes on silently.
        }
    }
}
