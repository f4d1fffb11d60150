/*
 * Gates work on the storage read permission. request reports the given code to the callback at
 * once when the permission is held, and otherwise asks the system for it unless quiet is set. Only
 * the already-granted path calls the callback; a grant made in the system dialog arrives through
 * the Activity's onRequestPermissionsResult instead.
 */
package lorlatra.xxvideoplayer.basiccommon.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Reports a request code once the app may read the storage; until then it asks the user.
 */
public class PermissionHelper {

    public interface Callback {
        void onPermissionResult(int requestCode);
    }

    private static final String PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;
    private final Activity activity;
    private final Callback callback;

    public PermissionHelper(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    private boolean granted() {
        return ContextCompat.checkSelfPermission(activity, PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    public void init(boolean askNow) {
        // init asks under request code 0 and never calls the callback, even when the permission is
        // already held.
        if (askNow && !granted())
            ActivityCompat.requestPermissions(activity, new String[]{PERMISSION}, 0);
    }

    /**
     * A quiet request that finds the permission missing does nothing at all.
     */
    public void request(int requestCode, boolean quiet) {
        if (granted())
            callback.onPermissionResult(requestCode);
        else if (!quiet)
            ActivityCompat.requestPermissions(activity, new String[]{PERMISSION}, requestCode);
    }
}
