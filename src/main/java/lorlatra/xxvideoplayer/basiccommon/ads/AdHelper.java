/*
 * Wraps a banner and an interstitial ad so that a screen can put an ad in front of an action
 * without losing the action. initialize creates the interstitial and starts loading it.
 * showInterstitial then either shows the ad, keeping the option in pendingOption until the close
 * callback, or passes the option straight to the ActionListener. showBanner loads the banner on
 * its own into a container that stays hidden until an ad arrives.
 */
package lorlatra.xxvideoplayer.basiccommon.ads;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Banner and interstitial for a screen. showInterstitial always ends in listener.onAction with
 * the option it was given: after the ad is closed, or at once when no ad is ready.
 */
public class AdHelper {

    public interface ActionListener {
        void onAction(int option);
    }

    private final Context context;
    private final ActionListener listener;
    private InterstitialAd interstitialAd;
    /**
     * Written just before show and read in onAdClosed; only the latest option is kept.
     */
    private int pendingOption;

    public AdHelper(Context context, ActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void initialize(boolean skipAds) {
        // With skipAds no interstitial is created, so interstitialAd stays null and every later
        // showInterstitial calls the listener directly.
        if (skipAds)
            return;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Only closing reports the action; load failures are not handled here and simply
                // leave isLoaded false, which sends showInterstitial down the direct path.
                listener.onAction(pendingOption);
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The container stays hidden until the banner has an ad.
     */
    public void showBanner(AdView adView, final RelativeLayout container, boolean skipAds) {
        // Hidden first on every call, skipAds included, so a screen that skips ads never shows an
        // empty banner area.
        container.setVisibility(View.GONE);
        if (skipAds)
            return;
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitial(int option, boolean skipAds) {
        if (!skipAds && interstitialAd != null && interstitialAd.isLoaded()) {
            pendingOption = option;
            interstitialAd.show();
        } else {
            listener.onAction(option);
        }
    }
}
