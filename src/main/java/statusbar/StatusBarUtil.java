package statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Status bar helpers. The screens first make the window draw behind a transparent status bar
 * (setTransparent), then paint it with setStatusBarColor; resetStatusBar puts the content back
 * below the bar. Light/dark choose the icon colour; hide/showStatusBar toggle fullscreen.
 */
public class StatusBarUtil {

    /** Content drawn behind a transparent status bar (immersive). */
    public static void setTransparent(Activity activity) {
        // A null activity is ignored; every helper here does the same.
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // While FLAG_TRANSLUCENT_STATUS is set, the colour given to setStatusBarColor has no
        // effect, so it is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor only takes effect with this flag set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Existing flags are kept. LAYOUT_FULLSCREEN lays content under the bar, and LAYOUT_STABLE
        // keeps the insets steady when bars show or hide.
        decor.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Paints the status bar with a colour resource. */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // Needed again here because this method may be called without setTransparent.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // colorRes is a colour resource id, not a colour value.
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /** Content below the status bar again, with dark icons for the light default background. */
    public static void resetStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        // This replaces all flags rather than OR-ing, so any layout-fullscreen, fullscreen or
        // hide-navigation flag set earlier is dropped.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Dark icons on a light status bar. */
    public static void setLightStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // OR keeps the other visibility flags.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Light icons on a dark status bar. */
    public static void setDarkStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Only the light-status-bar bit is cleared; other flags stay.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Fullscreen: hides the status bar. */
    public static void hideStatusBar(Window window) {
        if (window == null) {
            return;
        }
        // Both the window flag and the view flag are set; showStatusBar clears both.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /** Leaves fullscreen: shows the status bar again. */
    public static void showStatusBar(Window window) {
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /** Content drawn behind a transparent navigation bar. */
    public static void setNavigationBarTransparent(Window window) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // HIDE_NAVIGATION here only lays content under the navigation bar; the bar itself stays
        // visible.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
