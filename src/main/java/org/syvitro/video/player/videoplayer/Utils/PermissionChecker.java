/*
 * Wraps one Activity. Every public check runs the same code, and that code may also open the
 * system permission request. A false result therefore means the request is now on screen, and its
 * answer arrives later in onRequestPermissionsResult.
 */
package org.syvitro.video.player.videoplayer.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Checks the storage permission the manifest requests and, when it is missing, asks the user for
 * it. The answer arrives in the activity's onRequestPermissionsResult with request code 102.
 */
public final class PermissionChecker {

    public static final int REQUEST_CODE = 102;
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private final Activity activity;

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true when both storage permissions are granted. Otherwise it starts the request
     * and returns false. Before Android 6.0 permissions are granted at install, so this is
     * always true there.
     */
    public boolean checkPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // At the first missing permission, the whole array is requested, not just that
                // one, and the loop stops there.
                activity.requestPermissions(PERMISSIONS, REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * Behaves exactly like checkPermission, including starting the request when a permission is
     * missing, so it is not a read-only query.
     */
    public boolean hasPermissions() {
        return checkPermission();
    }

    public boolean hasPermission() {
        return checkPermission();
    }
}
