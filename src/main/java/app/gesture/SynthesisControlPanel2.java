package app.gesture;

import android.view.MotionEvent;

import com.selveno.bdplayer.pannel.AbsControlPanel;

/**
 * Gestures of the synthesis control panel: the on-demand gestures, and a long press that asks the
 * screen for faster playback.
 */
public class SynthesisControlPanel2 extends GestureHandler {

    public interface GestureCallback {
        void speed();
    }

    /**
     * This is null until setCallback is called.
     */
    private GestureCallback callback;

    public SynthesisControlPanel2(AbsControlPanel panel) {
        super(panel);
    }

    public void setCallback(GestureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (callback != null) {
            callback.speed();
        }
    }
}
