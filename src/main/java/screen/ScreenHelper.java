/*
 * Reports the music-stream volume to a listener whenever the system broadcasts a volume change.
 * register and unregister add and remove one receiver on the application context, and the
 * registered flag makes repeated calls do nothing. setListener may be called at any time;
 * broadcasts that arrive with no listener set are ignored.
 */
package screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Watches the system media volume while a player plays and hands each new volume step to the
 * player.
 */
public class ScreenHelper {

    public interface ScreenHelperListener {
        void setVolume(int volume);
    }

    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    private final Context context;
    private ScreenHelperListener listener;
    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, so
     * unregister checks this flag first.
     */
    private boolean registered = false;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (VOLUME_CHANGED_ACTION.equals(intent.getAction()) && listener != null) {
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (am != null) {
                    // The volume is read again from STREAM_MUSIC whichever stream the broadcast
                    // concerned, so the listener gets a volume step index, not a percentage.
                    listener.setVolume(am.getStreamVolume(AudioManager.STREAM_MUSIC));
                }
            }
        }
    };

    public ScreenHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(ScreenHelperListener listener) {
        this.listener = listener;
    }

    public void register() {
        if (!registered) {
            context.registerReceiver(receiver, new IntentFilter(VOLUME_CHANGED_ACTION));
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
