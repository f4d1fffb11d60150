/*
 * Puts an interstitial ad between a player control press and its action. The constructor creates
 * the ad and its listener, loadAd starts a load, and showAd either shows the ad, keeping the
 * action in pendingAction for the close callback, or runs the action at once. Load failures go
 * separately to onAdFailed.
 */
package lorlatra.xxvideoplayer.basiccommon.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Interstitial between player controls. showAd hands its action code to
 * callback.onControlAction after the ad is closed, or at once when no ad is ready, so the press
 * still acts.
 */
public class InterstitialAdHelper {

    public interface PlaybackCallback {
        void onControlAction(int action);

        void onAdClosed();

        void onAdFailed();
    }

    private final InterstitialAd interstitialAd;
    private final PlaybackCallback callback;
    private int pendingAction;

    public InterstitialAdHelper(Context context, final PlaybackCallback callback) {
        this.callback = callback;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                callback.onAdFailed();
            }

            @Override
            public void onAdClosed() {
                callback.onAdClosed();
                // The callback hears onAdClosed before the kept action runs.
                callback.onControlAction(pendingAction);
            }
        });
    }

    public void loadAd(boolean skipAd) {
        // With skipAd nothing loads, so isLoaded stays false and showAd runs each action directly.
        if (!skipAd)
            interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showAd(int action, boolean skipAd) {
        // Without an earlier loadAd(false), every press runs directly.
        if (!skipAd && interstitialAd.isLoaded()) {
            pendingAction = action;
            interstitialAd.show();
        } else {
            callback.onControlAction(action);
        }
    }
}
