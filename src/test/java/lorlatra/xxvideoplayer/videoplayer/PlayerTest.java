/*
 * Drives VideoPlayerActivity under Robolectric the way a user reaches it: openPlayer writes four
 * videos into Movies, opens home and the folder list, taps one row's thumbnail and builds the
 * player from the intent that tap started, while replays hand play an intent with only a filepath
 * extra. Each test then presses the player's views, feeds it touch events or calls the listeners
 * it set on its VideoView, and checks the VideoView shadow, Preferences, SharedPreferences,
 * toasts, dialogs and started intents. The controller field always holds the player last built by
 * play, so lifecycle calls and controller.get() act on that one.
 */
package lorlatra.xxvideoplayer.videoplayer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.lang.reflect.Field;

import lorlatra.xxvideoplayer.AppTest;
import lorlatra.xxvideoplayer.activity.FolderlistViewActivity;
import lorlatra.xxvideoplayer.activity.MainActivity;
import lorlatra.xxvideoplayer.basiccommon.adformat.LASInterstitialAdActivity;
import lorlatra.xxvideoplayer.config.Preferences;
import lorlatra.xxvideoplayer.utils.ScreenUtils;
import videotoolsinc.xxvideoplayer.hdvideoplayer.mxplayer.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends AppTest {
    /**
     * Filled by openPlayer; index i holds (i + 1).mp4, so videos[1] is 2.mp4, and tests index it
     * by the row they tapped.
     */
    private final File[] videos = new File[4];
    /**
     * Reassigned by every play call, so after a replay it no longer reaches the earlier player.
     */
    private ActivityController<VideoPlayerActivity> controller;

    /** Four videos in Movies, newest first; the user opens home, the folder and taps one. */
    private VideoPlayerActivity openPlayer(int tapped) throws Exception {
        // The third argument falls by one per index, 4000 for 1.mp4 down to 3997 for 4.mp4, giving
        // the newest-first order in which row n of the folder list is videos[n].
        for (int i = 0; i < videos.length; i++)
            videos[i] = video("Movies", (i + 1) + ".mp4", 4000 - i);
        grantStorage();
        Robolectric.buildActivity(MainActivity.class).setup();
        FolderlistViewActivity folder = Robolectric.buildActivity(FolderlistViewActivity.class,
                new Intent().putExtra("abc", "Movies")).setup().get();
        // Clicking the thumbnail of row tapped is what starts the player; nextStarted then yields
        // that intent, so the player gets exactly the extras the folder list put in it.
        row((RecyclerView) folder.findViewById(R.id.gridview_file), tapped).findViewById(R.id.img_video_thumb).performClick();
        return play(nextStarted());
    }

    /**
     * setup runs create, start and resume; idle follows so work the player posted while starting
     * has run before the caller looks.
     */
    private VideoPlayerActivity play(Intent intent) {
        controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    /**
     * The shadow reports the uri string last set on the VideoView and the listeners the player
     * gave it, and lets a test set the duration the player reads.
     */
    private static ShadowVideoView video(VideoPlayerActivity player) {
        return shadowOf((VideoView) player.findViewById(R.id.videoview));
    }

    /**
     * Gives the drawable resource id an ImageView was last set from, so icon swaps compare against
     * R.drawable ids.
     */
    private static int imageOf(VideoPlayerActivity player, int id) {
        return shadowOf(((ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsTheFileAddsItToRecentAndTogglesTheFavourite() throws Exception {
        // Starting the favourites with another path shows how entries join: adding appends a
        // no-break space and the path, and removing drops both again.
        Preferences.getInstance(app).setFavList("/other.mp4");
        VideoPlayerActivity player = openPlayer(0);
        String path = videos[0].getPath();
        assertEquals(path, video(player).getVideoURIString());
        // Opening the video made the recent list hold exactly its path, with no separator.
        assertEquals(path, Preferences.getInstance(app).getRecentList());
        // favourite1 marks a video not in the favourites, favourite2 one that is.
        assertEquals(R.drawable.favourite1, imageOf(player, R.id.fav));

        player.findViewById(R.id.fav).performClick();
        assertEquals("Added To Favorites", ShadowToast.getTextOfLatestToast());
        assertEquals("/other.mp4\u00a0" + path, Preferences.getInstance(app).getFavList());
        assertEquals(R.drawable.favourite2, imageOf(player, R.id.fav));

        player.findViewById(R.id.fav).performClick();
        assertEquals("Removed from Favorites", ShadowToast.getTextOfLatestToast());
        assertEquals("/other.mp4", Preferences.getInstance(app).getFavList());
    }

    @Test
    public void controlsStepFromTheTappedVideoPlayPauseAndLockEvenOnEveryThirdPress() throws Exception {
        // Row 2 opens videos[2]; the title shows the folder name, not the file name.
        VideoPlayerActivity player = openPlayer(2);
        assertEquals("Movies", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        // Next and previous step through the folder's videos in list order: from videos[2], next
        // gives videos[3] and two presses of previous give videos[1].
        player.findViewById(R.id.iv_next).performClick();
        assertEquals(videos[3].getPath(), video(player).getVideoURIString());
        player.findViewById(R.id.iv_prev).performClick();
        player.findViewById(R.id.iv_prev).performClick();
        assertEquals(videos[1].getPath(), video(player).getVideoURIString());

        // The first press starts playback and shows the stop icon; the second shows the play arrow
        // again.
        player.findViewById(R.id.iv_start_pause).performClick();
        assertTrue(((VideoView) player.findViewById(R.id.videoview)).isPlaying());
        assertEquals(R.drawable.fm_ic_stop_white_24dp, imageOf(player, R.id.iv_start_pause));
        player.findViewById(R.id.iv_start_pause).performClick();
        assertEquals(R.drawable.fm_ic_play_arrow_white_24dp, imageOf(player, R.id.iv_start_pause));

        // iv_menu locks the controls by hiding play_view; img_unlock shows them again and hides
        // itself.
        player.findViewById(R.id.iv_menu).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.play_view).getVisibility());
        player.findViewById(R.id.img_unlock).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.play_view).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.img_unlock).getVisibility());
    }

    @Test
    public void seekBarFullScreenAndCropControls() throws Exception {
        VideoPlayerActivity player = openPlayer(0);
        // 120000 ms is two minutes, so the total-time label should read 02:00.
        video(player).setDuration(120000);
        // The player's info listener sits in VideoView's private mOnInfoListener; the test calls
        // it with MEDIA_INFO_VIDEO_RENDERING_START, the event after which the player fills the
        // time label.
        Field info = VideoView.class.getDeclaredField("mOnInfoListener");
        info.setAccessible(true);
        ((MediaPlayer.OnInfoListener) info.get(player.findViewById(R.id.videoview)))
                .onInfo(new MediaPlayer(), MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        assertEquals("02:00", ((TextView) player.findViewById(R.id.tv_time)).getText().toString());
        // Seek progress counts in thousandths of the duration: 250 of 1000 times 120000 ms is
        // 30000 ms.
        player.onProgressChanged((SeekBar) player.findViewById(R.id.sb_time), 250, true);
        assertEquals(30000, ((VideoView) player.findViewById(R.id.videoview)).getCurrentPosition());

        // iv_fullscreen toggles the requested orientation between landscape and portrait.
        player.findViewById(R.id.iv_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        player.findViewById(R.id.iv_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());

        // Each crop press moves to the next of three modes and toasts its name; the fourth press
        // wraps back to STRETCH.
        for (String mode : new String[]{"STRETCH", "FIT TO SCREEN", "CROP", "STRETCH"}) {
            player.findViewById(R.id.crop).performClick();
            assertEquals(mode, ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * All three events share one down time and come 50 ms apart; the move jumps straight to the
     * end point, so the player sees the whole distance in a single move.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void dragsSeekSetTheVolumeOnTheRightAndTheBrightnessOnTheLeft() throws Exception {
        VideoPlayerActivity player = openPlayer(0);
        View screen = player.findViewById(R.id.rl_allview);
        VideoView videoView = player.findViewById(R.id.videoview);
        video(player).setDuration(600000);
        int width = videoView.getWidth();
        int height = videoView.getHeight();
        TextView label = player.findViewById(R.id.tv_voice_light);

        // A 100 px horizontal drag seeks by that share of the video view's width times the
        // duration; with a 480 px wide view, 600000 × 100 / 480 = 125000 ms, shown as [+125s].
        long target = (long) (600000 * (100f / width));
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 100, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 110, 100, 0));
        // The label is checked after the move but before the up, while the drag is still going.
        assertEquals("[+" + target / 1000 + "s]", ((TextView) player.findViewById(R.id.tv_forward)).getText().toString());
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 110, 100, 0));
        // Only after the up and an idle are the position at target and playback running.
        idle();
        assertEquals(target, videoView.getCurrentPosition());
        assertTrue(videoView.isPlaying());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float right = width * 0.75f;
        // On the right quarter, an upward drag of a quarter of the height raises the music volume
        // by a quarter of its maximum.
        drag(screen, right, height * 0.75f, right, height * 0.75f - height / 4f);
        // With a maximum of 15, 5 + (int) 3.75 = 8, and the label shows (int) (8 × 100 / 15) =
        // 53%.
        int volume = 5 + (int) (max * 0.25f);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals((int) (volume * 100.0 / max) + "%", label.getText().toString());
        // A downward drag over 65% of the height is, with a maximum of 15, 9.75 steps, more than
        // the 8 left, so the volume stops at zero and shows off with the mute icon.
        drag(screen, right, height * 0.3f, right, height * 0.95f);
        assertEquals("off", label.getText().toString());
        assertEquals(R.drawable.fm_ic_volume_off_white_36dp, imageOf(player, R.id.img_voice_light));

        // The same upward quarter-height drag on the left quarter sets the window's brightness
        // instead, expected at 0.75 within 0.01 and shown as 75%.
        drag(screen, width * 0.25f, height * 0.75f, width * 0.25f, height * 0.75f - height / 4f);
        assertEquals(0.75f, player.getWindow().getAttributes().screenBrightness, 0.01f);
        assertEquals("75%", label.getText().toString());
    }

    @Test
    public void leavingSavesThePositionAndPlayingAgainAsksToResumeOrStartOver() throws Exception {
        VideoPlayerActivity player = openPlayer(1);
        ((VideoView) player.findViewById(R.id.videoview)).seekTo(3000);
        // Home pressed, then back to the player.
        controller.pause();
        // The saved position is keyed by the file name alone, 2.mp4, not the full path.
        assertEquals(3000, app.getSharedPreferences("LastVideoContinue", 0).getInt("2.mp4", 0));
        controller.resume();
        ((VideoView) player.findViewById(R.id.videoview)).seekTo(5000);
        // Back, then the full teardown, must leave 5000 saved, as the replay below resumes there.
        player.onBackPressed();
        controller.pause().stop().destroy();
        Intent again = new Intent().putExtra("filepath", videos[1].getPath());

        play(again);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Replaying a file with a saved position opens a choice; the negative button, Resume,
        // seeks to the saved 5000 ms and plays.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Resume", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(5000, ((VideoView) controller.get().findViewById(R.id.videoview)).getCurrentPosition());
        assertTrue(((VideoView) controller.get().findViewById(R.id.videoview)).isPlaying());

        play(again);
        ask = ShadowAlertDialog.getLatestAlertDialog();
        // On the next replay the positive button, Start Over, stores PAUSED as false, since the
        // default of true would fail the check.
        assertEquals("Start Over", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(app.getSharedPreferences("LastVideoContinue", 0).getBoolean("PAUSED", true));
    }

    /**
     * Counts every row the external video uri returns, with no projection, filter or sort.
     */
    private int mediaRows() {
        return app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount();
    }

    @Test
    public void menuDeletesSharesAndRenamesKeepingTheExtension() throws Exception {
        VideoPlayerActivity player = openPlayer(0);
        shadowOf(player).clickMenuItem(R.id.id_share);
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        assertEquals(Uri.fromFile(videos[0]), share.getParcelableExtra(Intent.EXTRA_STREAM));

        shadowOf(player).clickMenuItem(R.id.id_rename);
        // The rename field starts with the name without its extension, 1 for 1.mp4; the typed name
        // gets .mp4 back, the old file is gone and the player finishes.
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.edt_txt_rename_file);
        assertEquals("1", name.getText().toString());
        name.setText("beach");
        rename.findViewById(R.id.txt_rename_file_OK).performClick();
        assertTrue(new File(videos[0].getParent(), "beach.mp4").exists());
        assertFalse(videos[0].exists());
        assertTrue(player.isFinishing());

        player = play(new Intent().putExtra("filepath", videos[1].getPath()));
        shadowOf(player).clickMenuItem(R.id.id_rename);
        rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edt_txt_rename_file)).setText("sea.mp4.old");
        rename.findViewById(R.id.txt_rename_file_OK).performClick();
        assertTrue(new File(videos[1].getParent(), "sea.mp4.old").exists());

        // A file with no dot shows its whole name and is renamed without any extension added.
        File bare = video("Movies", "bare", 1);
        player = play(new Intent().putExtra("filepath", bare.getPath()));
        shadowOf(player).clickMenuItem(R.id.id_rename);
        name = ShadowDialog.getLatestDialog().findViewById(R.id.edt_txt_rename_file);
        assertEquals("bare", name.getText().toString());
        name.setText("plain");
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_rename_file_OK).performClick();
        assertTrue(new File(bare.getParent(), "plain").exists());

        player = play(new Intent().putExtra("filepath", videos[2].getPath()));
        // Movies now holds beach.mp4, sea.mp4.old, plain, 3.mp4 and 4.mp4, yet three media rows
        // are expected before the delete and two after.
        assertEquals(3, mediaRows());
        // The delete confirmation is a support-library AlertDialog, so it is fetched through
        // ShadowDialog and cast, not through ShadowAlertDialog; confirming it starts MainActivity.
        shadowOf(player).clickMenuItem(R.id.id_delete);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(videos[2].exists());
        assertEquals(MainActivity.class.getName(), target(nextStarted()));
        // Running the main looper five seconds ahead lets delayed work finish before the media
        // store is counted again.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(2, mediaRows());
    }

    @Test
    public void errorsReloadSixTimesThenCloseAndTheEndReloadsOrCloses() throws Exception {
        VideoPlayerActivity player = openPlayer(0);
        MediaPlayer.OnErrorListener onError = video(player).getOnErrorListener();
        // Each of the first six errors reloads the same file without a dialog.
        for (int i = 0; i < 6; i++) {
            onError.onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            assertEquals(videos[0].getPath(), video(player).getVideoURIString());
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The seventh error shows the error. dialog, and its positive button finishes the player.
        onError.onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("error.", shadowOf(error).getMessage().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(player.isFinishing());

        player = play(new Intent().putExtra("filepath", videos[1].getPath()));
        // When playback completes and the file still exists, the player reloads the same path and
        // stays open.
        video(player).getOnCompletionListener().onCompletion(new MediaPlayer());
        assertFalse(player.isFinishing());
        assertEquals(videos[1].getPath(), video(player).getVideoURIString());
        // Once the file is deleted, completion toasts Video not exist and closes the player.
        videos[1].delete();
        video(player).getOnCompletionListener().onCompletion(new MediaPlayer());
        assertEquals("Video not exist", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }

    @Test
    public void backReturnsToPortraitFirstThenClosesThroughTheAdScreen() throws Exception {
        VideoPlayerActivity player = openPlayer(0);
        player.findViewById(R.id.iv_fullscreen).performClick();
        player.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertFalse(player.isFinishing());
        // In landscape the first back only returned to portrait; in portrait the next one starts
        // LASInterstitialAdActivity and finishes the player.
        player.onBackPressed();
        assertEquals(LASInterstitialAdActivity.class.getName(), target(nextStarted()));
        assertTrue(player.isFinishing());
    }

    @Test
    public void recentListKeepsTheTenNewestAndSkipsAPathItAlreadyHolds() throws Exception {
        // Ten entries joined by no-break spaces fill the list; the first, /v0.mp4.mkv, only
        // contains /v0.mp4.
        StringBuilder ten = new StringBuilder("/v0.mp4.mkv");
        for (int i = 1; i < 10; i++)
            ten.append("\u00a0/v").append(i).append(".mp4");
        Preferences.getInstance(app).setRecentList(ten.toString());
        // Playing /v0.mp4 leaves the list unchanged although only /v0.mp4.mkv is in it, so the
        // player counts that entry as already holding the path.
        play(new Intent().putExtra("filepath", "/v0.mp4"));
        assertEquals(ten.toString(), Preferences.getInstance(app).getRecentList());

        // A new path drops the oldest entry at the front and joins at the end: the length stays
        // 10, with /v1.mp4 first and /new.mp4 last.
        play(new Intent().putExtra("filepath", "/new.mp4"));
        String[] kept = Preferences.getInstance(app).getRecentList().split("\u00a0");
        assertEquals(10, kept.length);
        assertEquals("/v1.mp4", kept[0]);
        assertEquals("/new.mp4", kept[9]);
    }

    @Test
    public void aspectRatioFollowsTheRequestedOrientation() throws Exception {
        VideoPlayerActivity player = openPlayer(0);
        View videoView = player.findViewById(R.id.videoview);
        int width = ScreenUtils.getScreenWidth(player);
        int height = ScreenUtils.getScreenHeight(player);
        // Ratio 2 is 16:9 and 1 is 4:3; in portrait the width stays the screen's and the height
        // follows, so a 1080 px width gives 1080 × 9 / 16 = 607.
        player.applyAspectRatio(2);
        assertEquals(width * 9 / 16, videoView.getLayoutParams().height);
        player.applyAspectRatio(1);
        assertEquals(width * 3 / 4, videoView.getLayoutParams().height);
        assertEquals(width, videoView.getLayoutParams().width);
        // Screen sizes were read before this change, so the landscape checks use the same width
        // and height.
        player.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        player.applyAspectRatio(2);
        // In landscape the height is the screen's and the width follows, dividing first: a 1000 px
        // height gives 1000 / 9 × 16 = 111 × 16 = 1776, where multiplying first would give 1777.
        assertEquals(height / 9 * 16, videoView.getLayoutParams().width);
        assertEquals(height, videoView.getLayoutParams().height);
    }
}
