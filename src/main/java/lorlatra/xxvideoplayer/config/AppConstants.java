/*
 * Holds app-wide static values that other classes read and change: a search-order preference key
 * string, a selected index and an autoplay flag that starts on, two ten-entry icon file name
 * arrays, banner drawable ids, a shared banner item list and ten title strings.
 */
package lorlatra.xxvideoplayer.config;

import java.util.ArrayList;

import videotoolsinc.xxvideoplayer.hdvideoplayer.mxplayer.R;

public class AppConstants {


    public static String searchOrderKey = "PREF_SEARCH_ORDERS";

    public static int selectedIndex;
    public static boolean autoPlay = true;



    /**
     * Same order as selectedIconNames, so entry i in one array and entry i in the other name the
     * same control in its two states, for example index 5 is full_screen in both.
     */
    public static final String[] deselectedIconNames = new String[]{
            "audio_deselected.png",
            "back_deselected.png",
            "backward_deselected.png",
            "brightness_deselected.png",
            "forward_deselected.png",
            "full_screen_deselected.png",
            "lock_deselected.png",
            "sound_deselected.png",
            "stop_deselected.png",
            "video_setting_deselected.png"};

    public static final String[] selectedIconNames = new String[]{
            "audio_selected.png",
            "back_selected.png",
            "backward_selected.png",
            "brightness_selected.png",
            "forward_selected.png",
            "full_screen_selected.png",
            "lock_selected.png",
            "sound_selected.png",
            "stop_selected.png",
            "video_setting_selected.png"};

    /**
     * Six drawable resource ids, so a loop over this array runs indices 0 to 5.
     */
    public static int[] bannerImages = new int[]{R.drawable.banner1,
            R.drawable.after_noon_1, R.drawable.layer1, R.drawable.after_noon_2, R.drawable.img1
            , R.drawable.img2
    };

    /**
     * Starts empty and is shared by every caller, since the field is static and mutable.
     */
    public static ArrayList<BannerItem> items = new ArrayList<>();



    public static final String[] titles = {"Age", "Black angel", "Cute Teddy", "Life", "Cool", "Forest", "Sunshine", "Dragon", "Seashore", "Princess"};


}
