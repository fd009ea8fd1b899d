package orientation;

import android.content.pm.ActivityInfo;

import com.selveno.bdplayer.pannel.AbsControlPanel;
import com.selveno.bdplayer.view.VideoView;

import app.orientation.OrientationController;

/**
 * Turns the device into or out of fullscreen playback: landscape opens the current view's
 * fullscreen copy through its control panel, portrait leaves fullscreen.
 */
public class OrientationChangeListener implements OrientationController.Listener {

    @Override
    public void onPortrait(VideoView view) {
        // A null view, or one not in fullscreen, is left alone.
        if (view != null && view.getWindowType() == VideoView.WindowType.FULLSCREEN) {
            view.exitFullscreen();
        }
    }

    @Override
    public void onLandscape(VideoView view) {
        AbsControlPanel panel = view == null ? null : view.getControlPanel();
        if (panel != null) {
            // The panel decides how to enter fullscreen; setting a landscape style is what
            // triggers it.
            panel.setStyle(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onReverseLandscape(VideoView view) {
        AbsControlPanel panel = view == null ? null : view.getControlPanel();
        if (panel != null) {
            // Same as landscape, with the reversed orientation so the picture stays upright.
            panel.setStyle(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }
}
