/*
 * Applies process-wide display switches as each subclass is created: portrait lock and
 * keep-screen-on when their flags are set, keyboard resizing always, and hiding the platform
 * action bar when the window has one.
 */
package lorlatra.xxvideoplayer.activity;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

public class BaseActivity extends FragmentActivity {

    /**
     * Read only in onCreate, so changing a flag affects activities created afterwards, not ones
     * already showing.
     */
    public static volatile boolean portraitOnly;
    public static volatile boolean keepScreenOn;
    public static volatile boolean immersive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (portraitOnly) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if(keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        final ActionBar actionbar = getActionBar();
        if(actionbar!=null) {
            actionbar.hide();
        }
    }
}
