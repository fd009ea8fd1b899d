/*
 * Sets a window's display-cutout layout mode through the layout params field added in API level
 * 28.
 */
package window;

import android.annotation.TargetApi;
import android.view.WindowManager;

/**
 * The annotation only suppresses lint warnings; callers must check the platform is API 28 or
 * higher, or the field access fails at runtime.
 */
@TargetApi(28)
public abstract class CutoutHelper {
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams params, int mode) {
        params.layoutInDisplayCutoutMode = mode;
    }
}
