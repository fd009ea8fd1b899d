package permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks shared by the screens, the permission groups they ask for, and a
 * remembered "the user refused this" mark per feature key so the request is not repeated.
 */
public class PermissionUtil {
    private static final String PREFS = "permission";

    /**
     * Used as the storage permissions only below Android 13; from 13 on getStoragePermissions
     * returns READ_MEDIA_IMAGES instead.
     */
    public static final String[] FILE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /** True when every permission is granted (an empty list counts as granted). */
    public static boolean hasPermissions(String[] permissions, Context context) {
        // Stops at the first permission that is not granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The storage permissions to ask for before saving or reading a file: read/write external
     * storage up to Android 12, the media images permission from Android 13.
     */
    public static String[] getStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return FILE_PERMISSIONS;
    }

    /** Whether storage permissions have to be asked on this system before a file is saved. */
    public static boolean isStorageEnabled(Context context) {
        return getStoragePermissions().length > 0;
    }

    /** Whether the app may write files to shared storage now. */
    public static boolean hasStoragePermission(Context context) {
        return hasPermissions(getStoragePermissions(), context);
    }

    /** Remembers that the user refused the permissions of this feature key. */
    public static void markPermissionDenied(String key, Context context) {
        // Stored under the feature key itself in the "permission" preferences; nothing here clears
        // the mark, so once set, shouldRequest stays false for that key.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();
    }

    /** False once the user refused the permissions of this feature key. */
    public static boolean shouldRequest(String key, Context context) {
        // A key never marked reads as false, so the first request for a feature is always allowed.
        return !context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
