/*
 * Links a list item's action to AdHelper: prepare loads the interstitial, runAction passes the
 * item id as the option, and AdHelper hands it back through onAction. That forwards it as
 * onItemAction, either after the ad closes or at once.
 */
package lorlatra.xxvideoplayer.basiccommon.helper;

import android.content.Context;

import lorlatra.xxvideoplayer.basiccommon.ads.AdHelper;

/**
 * Runs a list item's action through an interstitial; runAction ends in callback.onItemAction.
 */
public class ActionHelper implements AdHelper.ActionListener {

    public interface Callback {
        void onItemAction(int id);
    }

    private final AdHelper adHelper;
    private final Callback callback;

    public ActionHelper(Context context, Callback callback) {
        this.callback = callback;
        // Passing this as the listener routes AdHelper's result back to onAction. Without prepare,
        // runAction never finds a loaded ad and always acts at once.
        this.adHelper = new AdHelper(context, this);
    }

    public void prepare(boolean skipAds) {
        adHelper.initialize(skipAds);
    }

    public void runAction(int id, boolean skipAds) {
        adHelper.showInterstitial(id, skipAds);
    }

    @Override
    public void onAction(int option) {
        callback.onItemAction(option);
    }
}
