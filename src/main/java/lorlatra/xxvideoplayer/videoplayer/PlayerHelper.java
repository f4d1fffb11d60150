/*
 * Stores one PlayerControlListener, which each setControlListener call replaces; a null argument
 * clears it.
 */
package lorlatra.xxvideoplayer.videoplayer;

import android.content.Context;

/**
 * Holds the listener that the player's control actions are handed to.
 */
public class PlayerHelper {

    public interface PlayerControlListener {
        void onControlAction(int action);
    }

    private PlayerControlListener controlListener;

    public PlayerHelper(Context context) {
    }

    public void setControlListener(PlayerControlListener listener) {
        this.controlListener = listener;
    }
}
