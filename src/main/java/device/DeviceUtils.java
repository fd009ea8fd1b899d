package device;

import android.content.Context;

/**
 * Facts about the device the app runs on.
 */
public class DeviceUtils {
    /**
     * A tablet is a device whose smallest screen side is at least 600dp.
     */
    public static boolean isTablet(Context context) {
        // The smallest width does not change with orientation, so the answer is the same in
        // portrait and landscape.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
