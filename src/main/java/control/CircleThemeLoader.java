package control;

import android.view.MotionEvent;

import com.selveno.bdplayer.pannel.LiveControlPanel;

import app.gesture.GestureHandler;

/**
 * Gestures of the live control panel: like the on-demand ones (tap, double tap, volume and
 * brightness swipes) except that a live stream has no position to swipe to, so horizontal swipes
 * do nothing.
 */
public class CircleThemeLoader extends GestureHandler {

    public CircleThemeLoader(LiveControlPanel panel) {
        super(panel);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        // A swipe at least as horizontal as vertical is consumed without effect. Steeper swipes
        // still go to GestureHandler for volume and brightness.
        if (scrollStart && Math.abs(dx) >= Math.abs(dy)) {
            return true;
        }
        return super.onScroll(e1, e2, dx, dy);
    }
}
