/*
 * Keeps one process-wide instance that holds at most one pending callback between
 * requestPermissions and the matching onRequestPermissionsResult.
 */
package common;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import permission.PermissionUtil;

/**
 * Asks for a set of permissions and reports once: onGranted when all are held, onDenied
 * otherwise. The activity hands its onRequestPermissionsResult on to this class.
 */
public class PermissionManager {
    private static final int REQUEST_CODE = 0x5045;
    private static PermissionManager instance;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    private PermissionCallback pending;

    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        // When every permission is already held, the callback runs at once and synchronously, with
        // no system prompt and nothing left pending.
        if (PermissionUtil.hasPermissions(permissions, activity)) {
            callback.onGranted();
            return;
        }
        // A new request replaces any earlier pending callback, and that earlier callback then gets
        // no answer.
        pending = callback;
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        PermissionCallback callback = pending;
        // Cleared before the callback runs, so the callback can start another request.
        pending = null;
        // An empty result array, as from an interrupted request, counts as denied. Otherwise one
        // refusal is enough: [GRANTED, DENIED] reports onDenied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
