// Stand-in for the exit screen of the ad services: it closes at once, so the app ends.
package lorlatra.xxvideoplayer.basiccommon.laservices;

import android.app.Activity;
import android.os.Bundle;

public class Vti_ExitActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
