package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's own identity: application id, label, version name and version code.
 */
public class AppInfoUtil {

    /** The application id (package name), e.g. "net.pelrovia.app". */
    public static String getAppId(Context context) {
        return context.getPackageName();
    }

    /** The label shown under the launcher icon. */
    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /** versionName of the installed package; "" when it cannot be read. */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // A null versionName is also reported as "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** versionCode of the installed package (the long form); 0 when it cannot be read. */
    public static long getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // getLongVersionCode puts versionCodeMajor in the high 32 bits and needs API 28.
        return info == null ? 0 : info.getLongVersionCode();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 ask for no extra package details.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
