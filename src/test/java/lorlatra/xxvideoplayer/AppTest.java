/*
 * Base class for the app's screen tests. Before each test it registers the media store on a fresh
 * temporary folder and resets the app's static state, so each test starts with an empty store, no
 * leftover Preferences instance and a new item list. Subclasses write files with video, grant
 * storage when a case needs it, and read results through nextStarted, idle, row and text.
 */
package lorlatra.xxvideoplayer;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import lorlatra.xxvideoplayer.config.AppConstants;
import lorlatra.xxvideoplayer.config.Preferences;
import lorlatra.xxvideoplayer.device.MediaStoreStandIn;

import static org.robolectric.Shadows.shadowOf;

/** A device whose media store serves the videos that a test writes under a temporary folder. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    protected Application app;

    @Before
    public void standDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // TemporaryFolder gives each test its own root, so files written by one test never appear
        // in the next.
        MediaStoreStandIn.register(temp.getRoot());
        // The app's statics outlive one test's application.
        Field instance = Preferences.class.getDeclaredField("instance");
        // setAccessible lets the test write the static whatever its declared access; setting it to
        // null drops the instance left behind by an earlier test.
        instance.setAccessible(true);
        instance.set(null, null);
        // The shared list is replaced with a new one rather than cleared, so a list still held
        // from an earlier test stays untouched.
        AppConstants.items = new ArrayList<>();
    }

    /** A video file in folder, taken at the given time (newer times sort first). */
    protected File video(String folder, String name, long takenAt) throws Exception {
        File file = new File(new File(temp.getRoot(), folder), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content only keeps the file from being empty; the tests rely on its path and its
            // time.
            out.write(new byte[]{0, 0, 0, 24});
        }
        // The last-modified time is what takenAt sets; in these tests, higher values come first in
        // sorted lists.
        file.setLastModified(takenAt);
        return file;
    }

    protected void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row that the list's adapter makes and binds for position. */
    protected static View row(RecyclerView list, int position) {
        // Builds a fresh holder of the position's view type and binds it directly, so a row can be
        // checked without layout or scrolling.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
