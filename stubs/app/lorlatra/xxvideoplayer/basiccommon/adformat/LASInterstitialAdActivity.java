// Stand-in for the house interstitial ad screen: it has no ad to show, so it closes at once.
package lorlatra.xxvideoplayer.basiccommon.adformat;

import android.app.Activity;
import android.os.Bundle;

public class LASInterstitialAdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
