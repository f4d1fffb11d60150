/*
 * Lazily builds one shared wrapper around the app's default SharedPreferences and reads and writes
 * the recent and favourite lists there, each kept as one whole string under its own key. Callers
 * get the wrapper through getInstance, and every getter or setter goes through the one prefs
 * object set up on that first call.
 */
package lorlatra.xxvideoplayer.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {

    private static Preferences instance;
    private SharedPreferences prefs;

    private Preferences(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The context from the first call picks the preferences file; contexts passed on later calls
     * are ignored once the instance exists.
     */
    public static Preferences getInstance(Context context) {
        if (instance == null) {
            instance = new Preferences(context);
        }
        return instance;
    }

    /**
     * Key strings that name entries in the preference store; a reader and a writer must use the
     * same key to see each other's value.
     */
    private String isFalseKey = "is_false";
    private String appOpenCounterKey = "app_open_counter";

    private String audioDeselectedKey = "audio_deselected";
    private String backDeselectedKey = "back_deselected";
    private String backwardDeselectedKey = "backward_deselected";
    private String brightnessDeselectedKey = "brightness_deselected";
    private String forwardDeselectedKey = "forward_deselected";
    private String fullScreenDeselectedKey = "full_screen_deselected";
    private String lockDeselectedKey = "lock_deselected";
    private String soundDeselectedKey = "sound_deselected";
    private String stopDeselectedKey = "stop_deselected";
    private String videoSettingDeselectedKey = "video_setting_deselected";
    private String batteryKey = "battery";

    private String audioSelectedKey = "audio_selected";
    private String backSelectedKey = "back_selected";
    private String backwardSelectedKey = "backward_selected";
    private String brightnessSelectedKey = "brightness_selected";
    private String forwardSelectedKey = "forward_selected";
    private String fullScreenSelectedKey = "full_screen_selected";
    private String lockSelectedKey = "lock_selected";
    private String soundSelectedKey = "sound_selected";
    private String stopSelectedKey = "stop_selected";
    private String videoSettingSelectedKey = "video_setting_selected";

    private String themeNoKey = "theme_no";
    private String isFirstKey = "is_first";
    private String recentListKey = "recent_list";
    private String favListKey = "fav_list";

    /**
     * Returns an empty string when nothing has been stored yet, so callers must treat "" as an
     * empty list.
     */
    public String getRecentList() {
        return prefs.getString(recentListKey, "");
    }

    public void setRecentList(String list) {
        // commit writes synchronously on the calling thread, so the value is on disk when this
        // returns; the whole list string is replaced, not appended to.
        prefs.edit().putString(recentListKey, list).commit();
    }

    /**
     * Same rule as getRecentList: an empty string means no favourites were saved.
     */
    public String getFavList() {
        return prefs.getString(favListKey, "");
    }

    public void setFavList(String list) {
        // Overwrites the whole saved favourites string in one synchronous commit.
        prefs.edit().putString(favListKey, list).commit();
    }

}
