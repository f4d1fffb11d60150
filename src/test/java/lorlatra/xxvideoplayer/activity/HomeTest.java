/*
 * Drives the home screen, MainActivity, against files written into the temporary media store. It
 * covers the folder row, the recent and favourite sections, the banner pager, the section buttons,
 * the menu, the start-up permission request and the back key. Each case sets up its files,
 * preferences and grants before building the activity, then checks views through their adapters,
 * clicks and the next started intent.
 */
package lorlatra.xxvideoplayer.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorlatra.xxvideoplayer.AppTest;
import lorlatra.xxvideoplayer.basiccommon.laservices.AppLinks;
import lorlatra.xxvideoplayer.basiccommon.laservices.Vti_ExitActivity;
import lorlatra.xxvideoplayer.config.Preferences;
import lorlatra.xxvideoplayer.videoplayer.VideoPlayerActivity;
import videotoolsinc.xxvideoplayer.hdvideoplayer.mxplayer.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /**
     * Builds home through its whole setup, then runs queued main-thread work, so anything posted
     * during setup has run before the test looks.
     */
    private MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return home;
    }

    @Test
    public void foldersRowHasOneRowPerBucketWithItsCountAndOpensIt() throws Exception {
        video("Movies", "a.mp4", 1000);
        video("Movies", "b.mp4", 2000);
        video("Movies", "c.mp4", 3000);
        // These make two buckets: Movies with three files and Camera with one.
        video("Camera", "d.mp4", 4000);
        // Nothing is read before the user lets the app read the storage.
        MainActivity home = home();
        RecyclerView folders = home.findViewById(R.id.rv_mainfolder);
        // Without a grant, the folder list gets no adapter at all, not just an empty one.
        assertNull(folders.getAdapter());
        grantStorage();
        // Passing the screen's own permissions array with a zero-filled result array reports every
        // permission as granted, since zero is PackageManager.PERMISSION_GRANTED; 100 is the code
        // home asks with at start.
        home.onRequestPermissionsResult(100, home.permissions, new int[home.permissions.length]);

        assertEquals(2, folders.getAdapter().getItemCount());
        View camera = row(folders, 0);
        assertEquals("Camera", text(camera, R.id.txt_folder_name));
        // The count text is singular for one video and plural otherwise.
        assertEquals("1 video", text(camera, R.id.txt_video_count));
        View movies = row(folders, 1);
        assertEquals("3 videos", text(movies, R.id.txt_video_count));

        movies.findViewById(R.id.llmainadp).performClick();
        Intent opened = nextStarted();
        assertEquals(FolderlistViewActivity.class.getName(), target(opened));
        // The folder name reaches FolderlistViewActivity in the extra named abc.
        assertEquals("Movies", opened.getStringExtra("abc"));
    }

    @Test
    public void recentRowShowsExistingFilesNewestFirstOrNoVideo() throws Exception {
        // With no recent list and no storage grant, home shows the no-video message.
        assertEquals(View.VISIBLE, home().findViewById(R.id.text_no_video).getVisibility());

        File older = video("Movies", "older.mp4", 1000);
        File newer = video("Movies", "newer.mp4", 2000);
        // The paths go to setRecentList joined by a no-break space; gone.mp4 is never written, so
        // only two of the three entries exist.
        Preferences.getInstance(app).setRecentList(older + "\u00a0" + new File(temp.getRoot(), "gone.mp4") + "\u00a0" + newer);
        MainActivity home = home();

        assertEquals(View.GONE, home.findViewById(R.id.text_no_video).getVisibility());
        RecyclerView recent = home.findViewById(R.id.recycler_view);
        assertEquals(2, recent.getAdapter().getItemCount());
        // The missing file is dropped, and newer.mp4, modified at 2000, comes before older.mp4 at
        // 1000 although it was listed last.
        assertEquals("newer.mp4", text(row(recent, 0), R.id.txt_video_name));
    }

    @Test
    public void favouritesSectionShowsExistingFilesAndHidesWhenNone() throws Exception {
        File kept = video("Movies", "kept.mp4", 1000);
        Preferences.getInstance(app).setFavList(new File(temp.getRoot(), "gone.mp4").getPath());
        // A favourites list whose only path no longer exists hides the whole section, not just the
        // list.
        assertEquals(View.GONE, home().findViewById(R.id.rl_favo).getVisibility());

        Preferences.getInstance(app).setFavList(new File(temp.getRoot(), "gone.mp4") + "\u00a0" + kept);
        MainActivity home = home();
        // Once one listed file exists, the section shows with that file alone.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_favo).getVisibility());
        RecyclerView favourites = home.findViewById(R.id.recycler_fav);
        assertEquals(1, favourites.getAdapter().getItemCount());
        assertEquals("kept.mp4", text(row(favourites, 0), R.id.txt_video_name));
    }

    @Test
    public void bannerPagerHoldsUpToSixVideosAndPlaysTheTappedOne() throws Exception {
        List<String> paths = new ArrayList<>();
        // Seven videos, one more than the pager holds.
        for (int i = 0; i < 7; i++)
            paths.add(video("Movies", "v" + i + ".mp4", 1000 + i).getPath());
        grantStorage();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        ViewPager pager = controller.get().findViewById(R.id.kk_pager);

        // The pager stops at six pages; which of the seven videos is left out is not pinned.
        assertEquals(6, pager.getAdapter().getCount());
        pager.getChildAt(0).findViewById(R.id.rv_banner).performClick();
        Intent play = nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), target(play));
        // A banner tap opens the player with page set to slidItem and a filepath taken from the
        // written videos.
        assertEquals("slidItem", play.getStringExtra("page"));
        assertTrue(paths.contains(play.getStringExtra("filepath")));

        // Rebuilt by the system from its saved state, a banner still plays its video.
        Bundle saved = new Bundle();
        // Saving state, destroying the activity and building a new one from that Bundle imitates
        // the system recreating the screen; after that, the banner pages must still carry their
        // videos.
        controller.saveInstanceState(saved).pause().stop().destroy();
        pager = Robolectric.buildActivity(MainActivity.class).setup(saved).get().findViewById(R.id.kk_pager);
        idle();
        pager.getChildAt(0).findViewById(R.id.rv_banner).performClick();
        assertTrue(paths.contains(nextStarted().getStringExtra("filepath")));
    }

    @Test
    public void sectionButtonsOpenFoldersRecentAndFavourites() throws Exception {
        // One existing favourite is written so that the favourites section, which hides without an
        // existing file, is shown.
        Preferences.getInstance(app).setFavList(video("Movies", "a.mp4", 1000).getPath());
        MainActivity home = home();
        String[][] buttons = {{"Folders", MoreFolderActivity.class.getName()},
                {"Recent", RecentActivity.class.getName()}, {"Favourites", FavoriteActivity.class.getName()}};
        for (String[] button : buttons) {
            ArrayList<View> found = new ArrayList<>();
            // Views are found by their text anywhere in the window, and the first match is
            // clicked.
            home.getWindow().getDecorView().findViewsWithText(found, button[0], View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
            assertEquals(button[1], target(nextStarted()));
        }
    }

    @Test
    public void menuSharesRatesAndOpensThePrivacyPolicy() {
        MainActivity home = home();
        // The store page address that both share and rate must carry, built from the package name
        // under test.
        String storeLink = "play.google.com/store/apps/details?id=" + app.getPackageName();

        shadowOf(home).clickMenuItem(R.id.share_app);
        // Share goes through a chooser whose EXTRA_INTENT is the ACTION_SEND intent, with the link
        // in its text.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(storeLink));

        shadowOf(home).clickMenuItem(R.id.rate_us);
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens the store address with ACTION_VIEW; endsWith allows any scheme before it.
        assertTrue(rate.getDataString().endsWith(storeLink));

        shadowOf(home).clickMenuItem(R.id.privacy_policy);
        // The privacy item opens whatever AppLinks.privacyPolicyUrl holds at that moment.
        assertEquals(AppLinks.privacyPolicyUrl, nextStarted().getDataString());
    }

    @Test
    public void startAsksOnceForEveryPermissionNotYetGranted() {
        String[] all = home().permissions;
        // A second home, built with nothing granted, asks again for exactly the whole array.
        assertArrayEquals(all, shadowOf(home()).getLastRequestedPermission().requestedPermissions);

        // After INTERNET and CAMERA are granted, the start-up request under code 100 lists two
        // permissions fewer, and CAMERA is not among them.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.CAMERA);
        MainActivity home = home();
        assertEquals(100, shadowOf(home).getLastRequestedPermission().requestCode);
        List<String> asked = Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertEquals(all.length - 2, asked.size());
        assertTrue(!asked.contains(Manifest.permission.CAMERA));

        shadowOf(app).grantPermissions(all);
        // With every permission held, starting home requests nothing.
        assertNull(shadowOf(home()).getLastRequestedPermission());
    }

    @Test
    public void backOpensTheExitScreenAndClosesHome() {
        MainActivity home = home();
        // Back starts the exit screen and finishes home in the same step.
        home.onBackPressed();
        assertEquals(Vti_ExitActivity.class.getName(), target(nextStarted()));
        assertTrue(home.isFinishing());
    }
}
