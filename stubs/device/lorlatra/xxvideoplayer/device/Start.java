// The device's part of a start: it stands the media store over the folder named by -Dvideos,
// hands each file to Robolectric's media player, launches the launcher activity as the launcher
// would, answers its permission request with a grant and prints what home shows.
// Run: mvn -q test -Dtest=Start -Dvideos=/some/folder
package lorlatra.xxvideoplayer.device;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import videotoolsinc.xxvideoplayer.hdvideoplayer.mxplayer.R;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        File folder = new File(System.getProperty("videos", "."));
        MediaStoreStandIn.register(folder);
        giveToPlayer(folder);

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        Activity home = controller.get();
        // The permission dialog covers home until the user answers; home then hears the answer and resumes.
        controller.pause();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // The results array is all zeros, PERMISSION_GRANTED, for every permission asked; on a
        // device it holds what the user chose.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        controller.resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        System.out.println("Home of " + folder.getAbsolutePath());
        RecyclerView folders = home.findViewById(R.id.rv_mainfolder);
        for (int i = 0; folders.getAdapter() != null && i < folders.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = folders.getAdapter().createViewHolder(folders, 0);
            folders.getAdapter().bindViewHolder(row, i);
            System.out.println("  folder: " + text(row.itemView, R.id.txt_folder_name) + " - " + text(row.itemView, R.id.txt_video_count));
        }
        System.out.println("  recent: " + section(home, R.id.rl_rv, R.id.recycler_view)
                + (home.findViewById(R.id.text_no_video).getVisibility() == View.VISIBLE ? " (no video)" : ""));
        System.out.println("  favourites: " + section(home, R.id.rl_favo, R.id.recycler_fav));
        System.out.println("  banner pages: " + ((android.support.v4.view.ViewPager) home.findViewById(R.id.kk_pager)).getAdapter().getCount());
    }

    private static void giveToPlayer(File folder) {
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory())
                giveToPlayer(files[i]);
            else
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(files[i].getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String section(Activity home, int sectionId, int listId) {
        if (home.findViewById(sectionId).getVisibility() != View.VISIBLE)
            return "hidden";
        RecyclerView list = home.findViewById(listId);
        return list.getAdapter().getItemCount() + " shown";
    }
}
