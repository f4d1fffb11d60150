/*
 * Static helpers that read the display metrics of a Context's resources: screen size in pixels,
 * status bar height, dp to pixel conversion, and a millisecond duration written as a clock string.
 */
package lorlatra.xxvideoplayer.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import java.util.Locale;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The platform's status_bar_height dimension in pixels, or 0 where the platform has none.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looked up by name in the android package; getIdentifier returns 0 when no such resource
        // exists, and the check turns that into a height of 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static int dpToPx(Context context, int dpValue) {
        // The cast truncates: at density 1.5, 3 dp is 4.5 pixels and becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * "mm:ss", and "h:mm:ss" from one hour on: 65000 gives "01:05", 3725000 gives "1:02:05".
     */
    public static String formatTime(long millis) {
        // Integer division drops partial seconds, so 999 ms gives 00:00.
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        // For 3725000 ms: 3725 s, so 3725/60 = 62 minutes, 62 mod 60 = 2, and 3725 mod 60 = 5
        // seconds, with hours 1.
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the device locale.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
