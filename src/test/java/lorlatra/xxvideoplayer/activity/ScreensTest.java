/*
 * Drives the other list screens against the temporary media store: the folders grid, one folder's
 * video grid, the recent and favourite grids, and the search list that feeds the player. Screens
 * are built with Robolectric and checked through their adapters, clicks, permission requests and
 * the next started intent. The recent and favourite grids share one check, since both must order,
 * show and play their stored list in the same way.
 */
package lorlatra.xxvideoplayer.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import lorlatra.xxvideoplayer.AppTest;
import lorlatra.xxvideoplayer.basiccommon.adformat.LASInterstitialAdActivity;
import lorlatra.xxvideoplayer.config.AppConstants;
import lorlatra.xxvideoplayer.config.Preferences;
import lorlatra.xxvideoplayer.tmp.VideoStoredInSDCard;
import lorlatra.xxvideoplayer.videoplayer.VideoPlayerActivity;
import videotoolsinc.xxvideoplayer.hdvideoplayer.mxplayer.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTest {

    private static Intent folder(String name) {
        // Folder screens take the folder name in the extra abc.
        return new Intent().putExtra("abc", name);
    }

    @Test
    public void moreFoldersListsFoldersOpensThemAndLeavesByIconOrThroughTheAdScreen() throws Exception {
        video("Movies", "a.mp4", 1000);
        video("Camera", "b.mp4", 2000);
        MoreFolderActivity screen = Robolectric.buildActivity(MoreFolderActivity.class).setup().get();
        RecyclerView folders = screen.findViewById(R.id.rv_mainfolder);
        // The folder grid scrolls vertically and has one row per folder.
        assertEquals(RecyclerView.VERTICAL, ((GridLayoutManager) folders.getLayoutManager()).getOrientation());
        assertEquals(2, folders.getAdapter().getItemCount());

        // Row 1 is the Movies folder, and tapping it sends that name in abc.
        row(folders, 1).performClick();
        assertEquals("Movies", nextStarted().getStringExtra("abc"));

        // The back icon only finishes the screen; no intent is started.
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
        assertNull(nextStarted());

        screen = Robolectric.buildActivity(MoreFolderActivity.class).setup().get();
        // The back key instead leaves through LASInterstitialAdActivity and finishes the screen.
        screen.onBackPressed();
        assertEquals(LASInterstitialAdActivity.class.getName(), target(nextStarted()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void folderContentsPlaysATappedVideoOnceStorageMayBeRead() throws Exception {
        video("Movies", "old.mp4", 1000);
        File newest = video("Movies", "new.mp4", 3000);
        video("Camera", "other.mp4", 2000);
        FolderlistViewActivity screen = Robolectric.buildActivity(FolderlistViewActivity.class, folder("Movies")).setup().get();
        assertEquals("Movies", text(screen.findViewById(android.R.id.content), R.id.txt_header_name));
        RecyclerView videos = screen.findViewById(R.id.gridview_file);
        // Only the Movies files belong here; other.mp4 in Camera is not counted.
        assertEquals(2, videos.getAdapter().getItemCount());
        View first = row(videos, 0);
        // Rows run newest first: new.mp4, modified at 3000, before old.mp4 at 1000.
        assertEquals("new.mp4", text(first, R.id.txt_video_name));

        first.findViewById(R.id.img_video_thumb).performClick();
        // Without storage permission, the tap asks under request code 1.
        assertEquals(1, shadowOf(screen).getLastRequestedPermission().requestCode);
        // The intent this tap started names no component, so the player did not open.
        assertNull(nextStarted().getComponent());

        grantStorage();
        // Once storage is granted, the same bound row opens the player with the folder name, page
        // folderItem and the newest file's path.
        first.findViewById(R.id.img_video_thumb).performClick();
        Intent play = nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), target(play));
        assertEquals("Movies", play.getStringExtra("name"));
        assertEquals("folderItem", play.getStringExtra("page"));
        assertEquals(newest.getPath(), play.getStringExtra("filepath"));

        // A row whose file went away since the list was read still plays its own video.
        File old = new File(newest.getParent(), "old.mp4");
        // The file is deleted after the list was read, while row 1 still holds its path.
        old.delete();
        row(videos, 1).findViewById(R.id.img_video_thumb).performClick();
        assertEquals(old.getPath(), nextStarted().getStringExtra("filepath"));

        first.findViewById(R.id.img_del_rename).performClick();
        // The row's edit icon opens a popup window.
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());

        // More rows than fit, laid out and scrolled: a reused row plays the video it shows.
        for (int i = 1; i <= 25; i++) video("Camera", String.format("clip_%02d.mp4", i), i);
        // Camera now holds 26 videos, other.mp4 plus clip_01 to clip_25, so not all rows fit on
        // screen.
        videos = Robolectric.buildActivity(FolderlistViewActivity.class, folder("Camera")).setup().get().findViewById(R.id.gridview_file);
        idle();
        // The scroll distance is larger than the list, so it stops at the end; the child then
        // first on screen is the one tested.
        videos.scrollBy(0, 100000);
        View shown = videos.getChildAt(0);
        shown.findViewById(R.id.img_video_thumb).performClick();
        // The played path must end with the name shown in that same row.
        assertTrue(nextStarted().getStringExtra("filepath").endsWith(text(shown, R.id.txt_video_name)));
    }

    @Test
    public void emptyFolderClosesItsScreen() {
        // A folder name with no videos finishes the screen during setup.
        assertTrue(Robolectric.buildActivity(FolderlistViewActivity.class, folder("Nothing")).setup().get().isFinishing());
    }

    /**
     * Shared by the recent and favourites tests, which store first.mp4 and second.mp4 in their
     * list before calling it.
     */
    private void gridNewestFirstPlaysOnTap(Class<? extends android.app.Activity> screenClass, String page) throws Exception {
        RecyclerView grid = Robolectric.buildActivity(screenClass).setup().get().findViewById(R.id.gridview_file);
        // Both grids lay out two columns.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        View newest = row(grid, 0);
        assertEquals("second.mp4", text(newest, R.id.txt_video_name));
        row(grid, 1);
        row(grid, 0);

        // Tapped a second time, after scrolling bound the rows again, it still hands on the whole list.
        newest.findViewById(R.id.img_video_thumb).performClick();
        // The first tap's intent is discarded; only the second tap is checked.
        nextStarted();
        newest.findViewById(R.id.img_video_thumb).performClick();
        Intent play = nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), target(play));
        assertEquals(page, play.getStringExtra("page"));
        assertTrue(play.getStringExtra("filepath").endsWith("second.mp4"));
        // The tap also fills AppConstants.items with the whole list in shown order, the tapped
        // second.mp4 first and first.mp4 after it.
        assertEquals(play.getStringExtra("filepath"), AppConstants.items.get(0).path);
        assertEquals(2, AppConstants.items.size());
        assertTrue(AppConstants.items.get(1).path.endsWith("first.mp4"));

        // A fresh screen of the same kind, with the list still stored, hides the empty message.
        View message = Robolectric.buildActivity(screenClass).setup().get().findViewById(R.id.text_no_video_FAV);
        assertEquals(View.GONE, message.getVisibility());
    }

    private String twoVideos() throws Exception {
        // Two paths joined by a no-break space; second.mp4, at 2000, is the newer.
        return video("Movies", "first.mp4", 1000) + "\u00a0" + video("Movies", "second.mp4", 2000);
    }

    @Test
    public void recentGridPlaysNewestFirstOrSaysItIsEmpty() throws Exception {
        // Before anything is stored, the empty message shows.
        assertEquals(View.VISIBLE, Robolectric.buildActivity(RecentActivity.class).setup().get()
                .findViewById(R.id.text_no_video_FAV).getVisibility());
        Preferences.getInstance(app).setRecentList(twoVideos());
        // The recent screen sets no page extra, so null is expected.
        gridNewestFirstPlaysOnTap(RecentActivity.class, null);
    }

    @Test
    public void favouritesGridPlaysNewestFirstOrSaysItIsEmpty() throws Exception {
        assertEquals(View.VISIBLE, Robolectric.buildActivity(FavoriteActivity.class).setup().get()
                .findViewById(R.id.text_no_video_FAV).getVisibility());
        Preferences.getInstance(app).setFavList(twoVideos());
        gridNewestFirstPlaysOnTap(FavoriteActivity.class, "FavoriteItem");
    }

    @Test
    public void searchFiltersByNameAndRestoresEveryVideo() throws Exception {
        video("Movies", "Holiday.mp4", 1000);
        video("Movies", "work.mp4", 2000);
        File party = video("Camera", "party_holiday.mkv", 3000);
        VideoStoredInSDCard search = Robolectric.buildActivity(VideoStoredInSDCard.class).setup().get();
        RecyclerView list = search.findViewById(R.id.recycler_view);
        // All three videos from both folders appear.
        assertEquals(3, list.getAdapter().getItemCount());
        row(list, 1).findViewById(R.id.img_video_thumb).performClick();
        // The intent from the tap starts a real player, which loads the matching entry of
        // VideoStoredInSDCard.allVideos into its VideoView.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, nextStarted()).setup().get();
        VideoView videoView = player.findViewById(R.id.videoview);
        assertEquals(VideoStoredInSDCard.allVideos.get(1).getPath(), shadowOf(videoView).getVideoURIString());
        player.findViewById(R.id.iv_next).performClick();
        // Next moves the player to the following entry of that same list, index 2.
        assertEquals(VideoStoredInSDCard.allVideos.get(2).getPath(), shadowOf(videoView).getVideoURIString());

        SearchView searchView = (SearchView) ((Toolbar) search.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.search).getActionView();
        searchView.setQuery("HOLIDAY", false);
        // The query matches case-insensitively by part of the name: Holiday.mp4 and
        // party_holiday.mkv.
        assertEquals(2, list.getAdapter().getItemCount());
        searchView.setQuery("", false);
        // Here an empty query restores all three videos, whereas MediaEntry.matches on an empty
        // string matches nothing.
        assertEquals(3, list.getAdapter().getItemCount());

        searchView.setQuery("party", false);
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.img_video_thumb).performClick();
        // Row 0 of the filtered list plays party_holiday.mkv, its only match.
        assertEquals(party.getPath(), nextStarted().getStringExtra("filepath"));
        searchView.findViewById(android.support.v7.appcompat.R.id.search_close_btn).performClick();
        // The search view's close button clears the filter and brings back every video.
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
