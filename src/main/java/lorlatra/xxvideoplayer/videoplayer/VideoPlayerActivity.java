/*
 * Plays a local video file full screen in a VideoView, with sliding top and bottom control bars,
 * touch gestures for seeking, volume and brightness, a folder playlist, and menu actions that
 * rename, delete or share the file. onCreate reads the folder name, title and path from the
 * intent, builds the views, takes the playlist from AppConstants.items and calls playVideo.
 * playVideo picks a start position from the "LastVideoContinue" preferences, which hold one
 * position per file name plus a single shared PAUSED flag. A main-looper Handler runs the
 * one-second progress refresh (message 1), the delayed hiding of the controls (2), the commit of a
 * gesture seek (3) and the hiding of the volume and brightness overlay (4). The play, previous,
 * next and unlock buttons run through onControlAction, except that every third press of any of
 * them goes to adHelper.showAd with the same action code.
 */
package lorlatra.xxvideoplayer.videoplayer;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.util.ArrayList;

import lorlatra.xxvideoplayer.activity.BaseActivity;
import lorlatra.xxvideoplayer.activity.MainActivity;
import lorlatra.xxvideoplayer.basiccommon.ads.InterstitialAdHelper;
import lorlatra.xxvideoplayer.basiccommon.adformat.LASInterstitialAdActivity;
import lorlatra.xxvideoplayer.config.AppConstants;
import lorlatra.xxvideoplayer.config.BannerItem;
import lorlatra.xxvideoplayer.config.Preferences;
import lorlatra.xxvideoplayer.utils.ScreenUtils;
import videotoolsinc.xxvideoplayer.hdvideoplayer.mxplayer.R;

/**
 * Acts as its own click, seek bar, ad playback and PlayerHelper control listener, so every
 * callback below reads and writes the same fields. onControlAction uses codes 1 to 4 for
 * play/pause, previous, next and unlock.
 */
public class VideoPlayerActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        InterstitialAdHelper.PlaybackCallback, PlayerHelper.PlayerControlListener {


    ImageView favButton;
    PlayerHelper helper;
    /**
     * Absolute path taken from the "filepath" extra. Rename, delete, share, favorites and the
     * recent list all act on it, while playback follows currentUri, which can move on to other
     * playlist items.
     */
    String filePath;
    String title;
    /**
     * onError compares errorCount with this limit before incrementing it. Errors one to six each
     * reload the video, and the seventh shows the closing dialog.
     */
    private final int MAX_RETRIES = 5;

    private static final int ASPECT_16_9 = 2;

    /**
     * Returns the lower-cased text after the last dot. It returns an empty string when there is no
     * dot, or when the dot is the first or the last character: "Trip.MP4" gives "mp4", while
     * ".nomedia" and "clip." give "". The search covers the whole string, so callers pass a bare
     * file name; "/a.b/clip" would give "b/clip".
     */
    public static String getFileExtension(String uri) {
        String extension = "";

        int i = uri.lastIndexOf('.');
        if (i > 0 && i < uri.length() - 1) {
            extension = uri.substring(i + 1).toLowerCase();
        }
        return extension;
    }

    private AudioManager audioManager;
    private ImageView backButton;
    public AlertDialog.Builder resumeDialog;
    private final String logTag = "bst_MainActivity_max";
    private RelativeLayout voiceLightLayout;
    private VideoView videoView;
    private TextView currentTimeText;
    private TextView titleText;

    /**
     * Counts playback errors for onError. This class only ever increments it, so the count runs
     * across every video played in this activity.
     */
    private int errorCount = 0;

    /**
     * Upper bound of the music stream volume, read once in onCreate. Vertical swipes on the right
     * half scale their distance by it.
     */
    private int maxVolume;
    /**
     * Refreshed from ScreenUtils in playVideo and applyAspectRatio before it is used, so the zero
     * start values never size anything.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    /**
     * True while a scroll gesture is under way. It stops the progress loop and the auto-hide in
     * the handler so they do not fight the gesture; onDown, a tap or onTouchEnd clear it.
     */
    private boolean touching = false;

    /**
     * True while the seek bar thumb is dragged. Like touching, it makes updateProgress return
     * early and ends the self-rescheduling of message 1 until onStopTrackingTouch posts it again.
     */
    private boolean seeking;
    /**
     * Position in milliseconds that a horizontal swipe will jump to, where -1 means no jump is
     * pending. seekByScroll sets it, and onTouchEnd only posts the commit when it is zero or more.
     * Message 3 then seeks there and resets it to -1.
     */
    private long seekTarget = -1L;
    /**
     * Read by the completion listener installed in onCreate. While it is false, a finished video
     * advances to the next playlist item.
     */
    private boolean autoPlayDisabled;
    /**
     * The -1 values mean the level has not yet been captured for the current swipe. The gesture
     * code captures the system level on the first move, and onTouchEnd resets both values to -1,
     * so each swipe is measured from the level at its own start.
     */
    private float savedBrightness = -1.0F;
    private int savedVolume = -1;

    GestureDetector gestureDetector;

    private SeekBar seekBar;
    private TextView forwardText;
    private TextView forwardMinText;
    private RelativeLayout forwardLayout;
    private TextView durationText;
    private ImageView menuButton;
    private ImageView prevButton;
    private ImageView nextButton;
    private ImageView playPauseButton;
    private ImageView fullscreenButton;
    private RelativeLayout topBar;
    /**
     * Set by the menu button to lock the screen. onScroll ignores gestures while it is true, and
     * action code 4 clears it.
     */
    boolean controlsLocked = false;
    private RelativeLayout loadingView;
    private TextView tipText;
    InterstitialAdHelper adHelper;
    ImageView unlockButton;
    private RelativeLayout rootLayout;
    private TextView voiceLightText;
    private ImageView volumeIcon;
    private LinearLayout bottomFloor;
    Cursor videoCursor;
    private LinearLayout playView;
    /**
     * Holds either the very list stored in AppConstants.items, assigned in onCreate, or a new list
     * that buildPlaylist fills from the MediaStore cursor.
     */
    public ArrayList<BannerItem> playlist;
    private static final int ASPECT_ORIGINAL = 0;
    private static final int ASPECT_4_3 = 1;
    /**
     * Index of the playing item in playlist. onCreate sets it to the last entry whose path equals
     * filePath and leaves it at 0 when no entry matches.
     */
    int playlistIndex;
    /**
     * Milliseconds the controls stay up after they are shown, before message 2 hides them.
     */
    private int hideDelayMillis = 3000;
    /**
     * Starts true because the bars are laid out visible, so the hideControls call at the start of
     * playVideo really slides them away. Both the show and the hide methods test it to avoid
     * animating twice.
     */
    private boolean controlsVisible = true;
    boolean resumeOnStart = false;

    SharedPreferences prefs;

    /**
     * Set by onBackPressed just before the ad screen starts, and read by onPause.
     */
    private boolean leavingForAd = false;

    int resumePosition, dataColumn;
    Preferences favoritesStore;

    public Dialog renameDialog;
    /**
     * Counts presses of the crop button: 1 stretches the video, 2 fills the screen, and 3 restores
     * the crop mode and resets the count to 0.
     */
    int cropClickCount = 0;
    /**
     * Passed to applyAspectRatio on every configuration change. This class never changes it, so
     * 16:9 sizing is always the one applied.
     */
    private int aspectMode = ASPECT_16_9;
    /**
     * Static, so one value is shared by every instance of this activity and outlives each of them.
     * getFileName turns it into the key for saved positions.
     */
    static Uri currentUri;
    Toolbar toolbar;
    /**
     * Set when the first frame renders. Until then it is 0, so dragging the seek bar seeks to 0
     * whatever the thumb position.
     */
    private long videoDuration;
    String folderName;
    EditText renameEditText;
    ArrayList<Object> pendingItems = new ArrayList<>();
    private ImageView cropButton;
    /**
     * A single counter for the unlock, play/pause, previous and next buttons. The third press
     * overall goes to the ad, whichever buttons were pressed.
     */
    int pressCount = 0;

    /*
     * Messages sent to the handler.
     */

    final int ACTION_ONE = 1;
    final int ACTION_TWO = 2;
    final int ACTION_THREE = 3;
    final int ACTION_FOUR = 4;
    final int ACTION_FIVE = 5;
    final int ACTION_SIX = 6;
    final int ACTION_SEVEN = 7;

    /**
     * VideoView keeps a seek requested before the player is prepared and applies it once prepared,
     * so this also works straight after setVideoURI.
     */
    private void seekAndStart(int resumePosition, VideoView videoView) {
        videoView.seekTo(resumePosition);
        videoView.start();
    }

    /**
     * Lets the video wrap its width and fill the parent's height. The third crop press uses it to
     * undo the other two crop modes.
     */
    private void resetVideoSize(VideoView vv) {

        ViewGroup.LayoutParams params = vv.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        vv.setLayoutParams(params);
    }


    /**
     * Fills the field with the current name without its extension. If the typed name does not
     * contain "." plus the old extension anywhere, the extension is added, so "trip.mp4" renamed
     * to "beach" becomes "beach.mp4". The check is a substring test, so "beach.mp4.old" is kept as
     * typed. A file with no extension is renamed as typed.
     */
    private void showRenameDialog(final File oldPath) {

        renameDialog = new Dialog(VideoPlayerActivity.this);
        renameDialog.setContentView(R.layout.dialog_rename);
        TextView txtCancelRename = renameDialog.findViewById(R.id.txt_rename_file_cancel);
        txtCancelRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renameDialog.dismiss();
            }
        });
        renameEditText = renameDialog.findViewById(R.id.edt_txt_rename_file);
        // Reads the name from filePath rather than oldPath. The only caller passes new
        // File(filePath), so both name the same file.
        String originalName = filePath.substring(filePath.lastIndexOf("/") + 1);
        Log.e("old_name", "" + originalName);

        // A name with no dot is shown whole.
        int dot = originalName.lastIndexOf('.');
        renameEditText.setText(dot < 0 ? originalName : originalName.substring(0, dot));

        TextView txtRename = renameDialog.findViewById(R.id.txt_rename_file_OK);

        txtRename.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View arg0) {
                String newName = renameEditText.getText().toString();

                if (!getFileExtension(oldPath.getName()).isEmpty() && !newName.contains("." + getFileExtension(oldPath.getName()))) {

                    newName = newName + "." + getFileExtension(oldPath.getName());

                }
                // The renamed file stays in the old file's directory.
                File renamedFile = new File(oldPath.getParent(), newName);

                // renameTo returns false when the move fails. In that case no toast appears and
                // the MediaStore entries are left untouched.
                boolean isRename = oldPath.renameTo(renamedFile);

                if (isRename) {
                    Toast.makeText(getApplicationContext(), "File Rename Succesfully.", Toast.LENGTH_SHORT).show();

                    // The old path's row is deleted first, then the new file is broadcast to the
                    // media scanner, so the library lists the file only under its new name.
                    deleteMediaEntry(getApplicationContext(), oldPath);

                    scanMediaFile(getApplicationContext(), renamedFile);


                }
                queryVideos();

                buildPlaylist();
                videoCursor.close();
                finish();
                renameDialog.dismiss();
                finish();
            }
        });
        // Keeps the dialog from being shown on an activity that is already closing, which Android
        // rejects with a window error.
        if (!VideoPlayerActivity.this.isFinishing())
        {
            renameDialog.show();
        }
    }

    /**
     * Sizes the root layout to the whole screen and hides the controls. It then sets the video
     * source, either directly or through the resume dialog, and installs the prepared, info,
     * completion and error listeners for this uri.
     */
    private void playVideo(final Uri uri) {
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        params.height = screenHeight;
        params.width = screenWidth;
        rootLayout.setLayoutParams(params);
        hideControls();
        // The user is asked only when a saved pause exists and the stored position for this file
        // name is above 0. In every other case the uri loads right away.
        if (hasSavedPause(getFileName(uri), videoView)) {
            resumePosition = prefs.getInt(getFileName(uri), 0);
            if (resumePosition > 0) {
                if (resumeOnStart) {
                    videoView.setVideoURI(uri);
                    seekAndStart(0, videoView);
                } else {
                    // Nothing loads the uri in this branch; the dialog's buttons set it, so
                    // playback waits for the user's choice.
                    showResumeDialog(getFileName(uri), videoView);
                }
            } else {
                videoView.setVideoURI(uri);
            }
        } else {
            videoView.setVideoURI(uri);
        }
        // Runs each time the player is prepared. While the PAUSED flag is set, it seeks to the
        // stored position for this file name, for example 42000 ms, before starting. Start Over
        // clears the flag first, so that choice starts at 0.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (hasSavedPause(getFileName(uri), videoView)) {
                    resumePosition = prefs.getInt(getFileName(uri), 0);
                    videoView.seekTo(resumePosition);
                }
                videoView.start();
            }
        });
        // Shows the duration at the first frame and the loading view while buffering; see
        // PlayerInfoListener.
        videoView.setOnInfoListener(new PlayerInfoListener());
        // A VideoView holds one completion listener, so each playVideo call puts this one back.
        // That replaces the playlist-advancing listener set in onCreate.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d(logTag, "onCompletion");
                loadingView.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                updatePlayButton();
                videoView.stopPlayback();
                mp.release();
                // The existence test reads the uri text as a file path. This matches how
                // currentUri is parsed from the plain paths in playlist and filePath.
                if (new File(uri.toString()).exists()) {
                    videoView.setVideoURI(uri);
                    return;
                }
                Toast.makeText(VideoPlayerActivity.this, "Video not exist", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // With MAX_RETRIES at 5, an error seen while errorCount is 0 to 5 releases the
                // player and reloads the same file. From the seventh error on, the dialog is shown
                // instead, and its OK button finishes the activity.
                if (errorCount > MAX_RETRIES) {
                    new AlertDialog.Builder(VideoPlayerActivity.this).setMessage("error.")
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .setCancelable(false).show();
                } else {
                    videoView.stopPlayback();
                    mp.release();
                    if (new File(uri.toString()).exists()) {
                        videoView.setVideoURI(uri);
                    } else {
                        Toast.makeText(VideoPlayerActivity.this, "Video not exist", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
                errorCount = errorCount + 1;
                // Every error is handled here, so the view shows no error dialog of its own.
                return true;
            }
        });
    }

    /**
     * Slides a bottom panel down by 75 dp, plus the status bar height on KitKat and later, over
     * 400 ms by setting its translationY on each frame. showFloor animates the same distance back
     * to 0.
     */
    private void hideFloor(final View view) {

        ValueAnimator animator;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            animator = ValueAnimator.ofFloat(0, ScreenUtils.getStatusBarHeight(this) + ScreenUtils.dpToPx(this, 75));
        } else {
            animator = ValueAnimator.ofFloat(0, ScreenUtils.dpToPx(this, 75));
        }
        animator.setTarget(view);
        animator.setDuration(400).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationY((float) animation.getAnimatedValue());
            }
        });
    }

    /**
     * Returns the last path segment of the uri text, such as "clip.mp4" for
     * "/sdcard/Movies/clip.mp4". This is the key for saved positions, so files with the same name
     * in different folders share one entry.
     */
    String getFileName(Uri currentUri) {
        File file = new File(currentUri.toString());
        return file.getName();

    }

    /**
     * Removes every row in the external files table whose DATA column equals the file's absolute
     * path.
     */
    private static void deleteMediaEntry(Context context, File filename) {
        context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + "=?", new String[]{filename.getAbsolutePath()});
    }

    /**
     * Asks the media scanner, through a broadcast, to index the file at this path.
     */
    public void scanMediaFile(Context context, File file) {
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Slides the top bar up by 55 dp, plus the status bar height on KitKat and later, over 500 ms.
     * showToolbar runs the same distance back.
     */
    private void hideToolbar(final View view) {

        ValueAnimator animator;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            animator = ValueAnimator.ofFloat(0, -(ScreenUtils.dpToPx(this, 55) + ScreenUtils.getStatusBarHeight(this)));
        } else {
            animator = ValueAnimator.ofFloat(0, -ScreenUtils.dpToPx(this, 55));
        }
        animator.setTarget(view);
        animator.setDuration(500).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationY((float) animation.getAnimatedValue());
            }
        });
    }

    /**
     * Reassigns prefs as well as reading the shared PAUSED flag. playVideo reads stored positions
     * from prefs right after this call, so the call has to come first there.
     */
    private boolean hasSavedPause(String key, VideoView videoView) {
        prefs = getSharedPreferences("LastVideoContinue", MODE_PRIVATE);
        boolean hasPause = false;
        if (prefs.getBoolean("PAUSED", false)) {
            hasPause = true;
        }
        return hasPause;
    }

    /**
     * Stores 0 for this name and clears the shared PAUSED flag. commit writes synchronously, so
     * the onPrepared listener that follows sees the flag already cleared.
     */
    public void clearResumePosition(String key, VideoView videoView) {
        prefs = getSharedPreferences("LastVideoContinue", MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, 0);
        edit.putBoolean("PAUSED", false);
        edit.commit();
    }

    /**
     * Must run while the player is still live, because the position comes from getCurrentPosition.
     * It sets the shared PAUSED flag, so the next playVideo of any file checks for a stored
     * position.
     */
    public void savePlaybackPosition(String key, VideoView videoView) {
        prefs = getSharedPreferences("LastVideoContinue", MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, videoView.getCurrentPosition());
        edit.putBoolean("PAUSED", true);
        edit.commit();
    }

    /**
     * Does nothing when the bars are already shown. Otherwise it restores the system UI, slides
     * both bars in and starts the progress loop with message 1.
     */
    private void showControls(int milis) {
        if (!controlsVisible) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            showToolbar(topBar);
            showFloor(bottomFloor);

            controlsVisible = true;

            handler.sendEmptyMessage(ACTION_ONE);

            // Removing any pending hide first keeps only one timer. A milis of 0 leaves the
            // controls up until something else hides them.
            handler.removeMessages(ACTION_TWO);
            if (milis != 0)
                handler.sendMessageDelayed(handler.obtainMessage(ACTION_TWO), milis);
        }
    }

    /**
     * Builds a non-cancelable dialog titled with the file name. Start Over clears the stored
     * position and loads currentUri. Resume loads currentUri and seeks to the stored position, for
     * example 42000 ms, and the onPrepared listener repeats that seek because the PAUSED flag is
     * still set.
     */
    public void showResumeDialog(final String key, final VideoView videoView) {
        resumeDialog = new AlertDialog.Builder(this);
        resumeDialog.setMessage("Do you wish to resume from where you stopped?")
                .setCancelable(false)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(key)
                .setPositiveButton("Start Over", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        clearResumePosition(key, videoView);
                        videoView.setVideoURI(currentUri);
                    }
                })

                .setNegativeButton("Resume", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        resumePosition = prefs.getInt(key, 0);
                        videoView.setVideoURI(currentUri);
                        seekAndStart(resumePosition, videoView);
                    }
                });
        AlertDialog resumeAlert = resumeDialog.create();
        resumeAlert.show();
        // The size is set after show, once the dialog window has its final attributes, and is
        // given in pixels: 600 by 400.
        resumeAlert.getWindow().setLayout(600, 400);
    }


    /**
     * Counterpart of showControls: it switches the window to full screen and slides the top bar
     * and bottom floor away. Unlike hideControlsNow, it leaves playView in place.
     */
    private void hideControls() {
        if (controlsVisible) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            hideToolbar(topBar);
            hideFloor(bottomFloor);
            controlsVisible = false;
        }
    }

    /**
     * Asks for confirmation, then deletes the file at filePath.
     */
    private void confirmDelete(int position) {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Delete entry");
        builder.setMessage("Are you sure you want to delete?");
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                File file = new File(filePath);
                Log.e("file", "" + filePath);
                boolean deleted = file.delete();
                Log.e("delete", "" + deleted);
                if (deleted) {
                    // The MediaStore row is looked up by path and removed 5000 ms later on the
                    // main handler. The runnable reads filePath at the moment it runs.
                    handler.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    String imagePath = filePath;

                                    String[] projection = new String[]{MediaStore.Video.Media._ID};

                                    // Match on the file path
                                    String selection = MediaStore.Video.Media.DATA + " = ?";
                                    String[] selectionArgs = new String[]{new File(imagePath).getAbsolutePath()};
                                    ContentResolver contentResolver = getContentResolver();
                                    Cursor c = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
                                    if (c.moveToFirst()) {
                                        // Remove the media store entry of the deleted file
                                        long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                                        Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                                        int deletedRows = contentResolver.delete(deleteUri, null, null);
                                        Log.e("complete delete", "" + deletedRows);
                                    }
                                    c.close();
                                }
                            }, 5000
                    );
                    Toast.makeText(VideoPlayerActivity.this, "File deleted Sucessfully.", Toast.LENGTH_SHORT).show();

                    boolean removed = AppConstants.items.remove(filePath);
                    Log.e("deleyte", "" + removed);
                    AppConstants.items.clear();
                    MainActivity.pagerAdapter.notifyDataSetChanged();
                    startActivity(new Intent(VideoPlayerActivity.this, MainActivity.class));
                }


                dialog.dismiss();
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Passes this activity as both the context and the playback callback, then starts loading an
     * ad so it is ready for the unlock and playback buttons.
     */
    private void initAdHelper() {
        adHelper = new InterstitialAdHelper(this, this);
        adHelper.loadAd(false);
    }

    /**
     * Gives the video view the exact pixel size of the display and removes its left margin. The
     * second crop press uses it, and onCreate applies the same sizing at start.
     */
    private void fillScreen() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        RelativeLayout.LayoutParams videoViewParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        videoViewParams.width = displayMetrics.widthPixels;
        videoViewParams.height = displayMetrics.heightPixels;
        videoViewParams.leftMargin = 0;
        videoView.setLayoutParams(videoViewParams);
    }

    /**
     * The width wraps the video and the height fills the parent; the first crop press uses this
     * mode.
     */
    private void stretchVideo() {

        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoView.setLayoutParams(params);
    }


    /**
     * Called after every play or pause and on each progress tick, so the icon follows the player
     * even when playback stops by itself.
     */
    private void updatePlayButton() {
        if (videoView.isPlaying()) {
            playPauseButton.setImageResource(R.drawable.fm_ic_stop_white_24dp);
        } else {
            playPauseButton.setImageResource(R.drawable.fm_ic_play_arrow_white_24dp);
        }
    }


    /**
     * Decides from the requested orientation, not the current one. Anything other than landscape,
     * including the portrait that onCreate requests, switches to landscape.
     */
    @SuppressLint("WrongConstant")
    private void toggleOrientation() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }


    /**
     * Called on the up event of a touch that the gesture detector did not consume. A pending swipe
     * seek is committed now through message 3, and the hide timer is re-armed. The progress loop,
     * which stopped while touching, restarts after one second.
     */
    private void onTouchEnd() {
        touching = false;
        savedVolume = -1;
        savedBrightness = -1;
        if (seekTarget >= 0) {
            handler.removeMessages(ACTION_THREE);
            handler.sendEmptyMessage(ACTION_THREE);
            handler.sendMessageDelayed(handler.obtainMessage(ACTION_TWO), hideDelayMillis);
            handler.sendEmptyMessageDelayed(ACTION_ONE, 1000);
        }

        // The volume and brightness overlay disappears 500 ms after the finger lifts. Removing the
        // earlier message first keeps only one timer.
        handler.removeMessages(ACTION_FOUR);
        handler.sendEmptyMessageDelayed(ACTION_FOUR, 500);
    }


    /**
     * Skips all work while the thumb or a gesture is moving, so the bar does not jump back under
     * the finger. The bar runs from 0 to 1000: position 30000 of 120000 ms gives 250, and a 40
     * percent buffer gives 400. A duration of 0 or below leaves the main progress as it was.
     */
    private long updateProgress() {
        if (seeking)
            return 0;
        if (touching)
            return 0;
        long position = videoView.getCurrentPosition();
        long duration = videoView.getDuration();
        if (seekBar != null) {
            if (duration > 0) {
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
            }
            int percent = videoView.getBufferPercentage();
            seekBar.setSecondaryProgress(percent * 10);
        }

        currentTimeText.setText(ScreenUtils.formatTime(position));

        return position;
    }

    /**
     * Queries videos whose bucket display name equals folderName, newest DATE_TAKEN first, and
     * builds playlist from the cursor. String.valueOf turns a missing extra into the text "null".
     * Any exception is logged and leaves videoCursor as it was.
     */
    private void queryVideos() {
        System.gc();
        Log.e("err", "init");
        try {
            Log.e("err", "try");
            String selectionClause = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
            String[] selectionArgs = new String[]{String.valueOf(folderName)};
            videoCursor = getApplicationContext().getContentResolver()
                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selectionClause, selectionArgs,
                            MediaStore.Video.Media.DATE_TAKEN + " DESC");

            buildPlaylist();
        } catch (Exception e) {
            Log.e("err", "" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Copies every row into a fresh playlist of path and display name, storing the DATA column
     * index in dataColumn. An empty result finishes the activity and leaves playlist unchanged.
     */
    private void buildPlaylist() {

        Log.e("err", "setAdapter");
        int rowcount = videoCursor.getCount();
        if (rowcount > 0) {

            int pathCol = dataColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
            int titleCol = videoCursor.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME);
            videoCursor.moveToFirst();
            playlist = new ArrayList<>();
            for (int i = 0; i < rowcount; i++) {
                videoCursor.moveToPosition(i);
                String path = videoCursor.getString(pathCol);
                String title = videoCursor.getString(titleCol);
                playlist.add(new BannerItem(path, title));
            }
        } else {

            finish();
        }
    }

    // Keeps at most the last ten played paths, separated by non-breaking spaces
    private void addToRecent() {
        // contains is a substring test, so a path that appears inside a longer listed path counts
        // as present. A path already present keeps its place and is not moved to the end.
        String recentList = favoritesStore.getRecentList();
        if (!recentList.contains(filePath)) {
            String[] recentItemArray = recentList.split("\u00a0");
            String newRecentList = "";
            if (!recentList.equals("")) {
                // With fewer than 10 entries, all are kept and the new path is appended. With 10,
                // the first and oldest entry is dropped, so the list stays at 10: entries 2 to 10
                // plus the new path.
                if (recentItemArray.length < 10) {
                    for (int i = 0; i < recentItemArray.length; i++) {
                        newRecentList += (i == 0 ? "" : "\u00a0") + recentItemArray[i];
                    }
                } else {
                    for (int i = 1; i < recentItemArray.length; i++) {
                        newRecentList += (i == 1 ? "" : "\u00a0") + recentItemArray[i];
                    }
                }
                newRecentList += "\u00a0" + filePath;
                favoritesStore.setRecentList(newRecentList);
            } else {
                favoritesStore.setRecentList(filePath);
            }
        }
    }

    /**
     * Adds filePath when the list does not contain it as a substring; otherwise it removes every
     * entry equal to it. It then updates the heart icon and shows a toast.
     */
    private void toggleFavorite() {
        String favItemList = favoritesStore.getFavList();
        String msg;

        if (!favItemList.contains(filePath)) {
            if (favItemList.equals("")) {
                Log.e("favItem", "if");
                favoritesStore.setFavList(filePath);
            } else {
                Log.e("favItem", "else");
                String newFavList = favItemList + "\u00a0" + filePath;
                favoritesStore.setFavList(newFavList);
                Log.e("favItem", "" + favoritesStore.getFavList());
            }
            favButton.setImageResource(R.drawable.favourite2);
            msg = "Added To Favorites";
        } else {
            String[] favItemArray = favoritesStore.getFavList().split("\u00a0");
            String newFavList = "";
            for (int i = 0; i < favItemArray.length; i++) {
                if (!favItemArray[i].equals(filePath)) {
                    // The separator goes in only before the second and later kept entries.
                    // Removing "b" from "a", "b", "c" gives "a" and "c" with one separator between
                    // them and none at either end.
                    newFavList += (newFavList.isEmpty() ? "" : "\u00a0") + favItemArray[i];
                }
            }
            favoritesStore.setFavList(newFavList);
            favButton.setImageResource(R.drawable.favourite1);
            msg = "Removed from Favorites";
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onControlAction(int index) {
        switch (index) {
            case 1: {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    updatePlayButton();
                } else {
                    videoView.start();
                    updatePlayButton();
                }
                break;
            }
            case 2:
                if (playlistIndex >= 0) {
                    // Saving before the index moves stores the position under the leaving file's
                    // name, so coming back to that file can resume it.
                    savePlaybackPosition(getFileName(currentUri), videoView);
                    playlistIndex--;
                    playIndex(playlistIndex);

                }
                break;
            case 3:
                if (playlistIndex <= playlist.size() - 1) {
                    savePlaybackPosition(getFileName(currentUri), videoView);
                    playlistIndex++;
                    playItemAt(playlistIndex);
                }

                break;
            // Restores every view the menu button hid and re-enables the swipe gestures.
            case 4: {
                bottomFloor.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                playView.setVisibility(View.VISIBLE);
                topBar.setVisibility(View.VISIBLE);
                unlockButton.setVisibility(View.GONE);
                volumeIcon.setVisibility(View.VISIBLE);
                voiceLightText.setVisibility(View.VISIBLE);
                controlsLocked = false;
                break;
            }
        }
    }

    /**
     * Plays the item at index only when the index is below the list size; other indices are
     * ignored. Parse or playback errors are logged.
     */
    public void playItemAt(int index) {

        if (playlist.size() > 0 && index < playlist.size()) {
            try {
                Log.e("path", "" + playlist.get(index).path);
                currentUri = Uri.parse(playlist.get(index).path);
                playVideo(currentUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks only that the list is not empty and the index is not negative. Callers must keep the
     * index below the list size.
     */
    public void playIndex(int index) {
        if (playlist.size() > 0) {
            if (index >= 0) {
                currentUri = Uri.parse(playlist.get(index).path);
                Log.e("path", "" + playlist.get(index).path);
                playVideo(currentUri);
            }
        }
    }

    /**
     * Resizes the video view for aspect code 0, 1 or 2. In landscape the height is the screen
     * height and the width is derived, dividing first: 1080 gives 1920 for 16:9 and 1440 for 4:3.
     * In portrait the width is the screen width and the height is derived, multiplying first: 1080
     * gives 607 for 16:9 and 810 for 4:3. Code 0 keeps the view's current size.
     */
    @SuppressLint("WrongConstant")
    public void applyAspectRatio(int aspectRatio) {
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        int currentWidth = 0;
        int currentHeight = 0;
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            switch (aspectRatio) {
                case ASPECT_ORIGINAL:
                    currentWidth = videoView.getWidth();
                    currentHeight = videoView.getHeight();
                    break;
                case ASPECT_16_9:
                    currentWidth = screenHeight / 9 * 16;
                    currentHeight = screenHeight;
                    break;
                case ASPECT_4_3:
                    currentWidth = screenHeight / 3 * 4;
                    currentHeight = screenHeight;
                    break;
            }
        } else {
            switch (aspectRatio) {
                case ASPECT_ORIGINAL:
                    currentWidth = videoView.getWidth();
                    currentHeight = videoView.getHeight();
                    break;
                case ASPECT_16_9:
                    currentWidth = screenWidth;
                    currentHeight = screenWidth * 9 / 16;
                    break;
                case ASPECT_4_3:
                    currentWidth = screenWidth;
                    currentHeight = screenWidth * 3 / 4;
                    break;
            }
        }
        // A view not yet laid out has width and height 0, and an unknown code leaves both at 0. In
        // either case the layout is left untouched.
        if (currentWidth > 0 && currentHeight > 0) {
            RelativeLayout.LayoutParams currentParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            currentParams.width = currentWidth;
            currentParams.height = currentHeight;
            videoView.setLayoutParams(currentParams);
        }
    }

    /**
     * Used as the completion action when BaseActivity.immersive is set. It saves the finished
     * file's position and advances the index, and it plays the next item only on Jelly Bean MR1
     * and later.
     */
    public void playNext() {
        if (playlistIndex <= playlist.size() - 1) {
            savePlaybackPosition(getFileName(currentUri), videoView);
            playlistIndex++;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                playItemAt(playlistIndex);
            }
        }
    }

    public void shareVideo() {
        File file = new File(filePath);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                "SUBJECT_NAME");
        shareIntent.setType("video/*");
        shareIntent.putExtra(
                android.content.Intent.EXTRA_STREAM,
                Uri.fromFile(file));
        startActivity(Intent.createChooser(shareIntent, "Where you want to share?"));
    }

    /**
     * Turns gestures on the root layout into player actions. Horizontal swipes seek, vertical
     * swipes change the volume on the right half and the brightness on the left, and a single tap
     * toggles the controls.
     */
    public class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            touching = false;
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Marks a new gesture, so the first onScroll decides the direction and the side once;
            // both then hold for the whole swipe.
            touching = false;
            scrollStarted = true;
            return super.onDown(e);
        }

        /**
         * Set at the first scroll of a gesture: whether the swipe is horizontal and whether it
         * started on the right half of the screen.
         */
        private boolean scrollStarted;
        private boolean horizontalScroll;
        private boolean scrollOnRight;

        /**
         * diff is the fraction of the view height moved up since the gesture began, so it is added
         * to the volume captured at the start, not to the last value. With maxVolume 15, a start
         * volume of 5 and diff 0.4, delta is 6, the new volume 11 and the label 73%. The result is
         * clamped to the range 0 to maxVolume.
         */
        private void adjustVolume(float diff) {
            if (savedVolume == -1) {
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (savedVolume < 0)
                    savedVolume = 0;
            }
            //隐藏控制器
            hideControlsNow();

            int delta = (int) (maxVolume * diff);
            int newVolume = savedVolume + delta;
            if (newVolume > maxVolume)
                newVolume = maxVolume;
            else if (newVolume < 0)
                newVolume = 0;
            //change volume
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
            int volumePercent = (int) ((newVolume * 1.0 / maxVolume) * 100);
            String text = volumePercent + "%";

            // At 0 percent the label reads "off" and the muted icon is shown.
            if (volumePercent == 0)
                text = "off";
            //change volume icon
            volumeIcon.setImageResource(volumePercent == 0 ? R.drawable.fm_ic_volume_off_white_36dp : R.drawable.fm_ic_volume_up_white_36dp);
            voiceLightText.setText(text);
            voiceLightLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);

        }

        /**
         * A window brightness of 0 or below, including the -1 that means following the system
         * setting, starts the swipe at 0.5. A diff of 0.3 then gives 0.8 and the label 80%.
         */
        private void adjustBrightness(float diff) {
            if (savedBrightness < 0) {
                savedBrightness = getWindow().getAttributes().screenBrightness;
                if (savedBrightness <= 0)
                    savedBrightness = 0.5f;
                else if (savedBrightness < 0.01f)
                    savedBrightness = 0.01f;
            }

            voiceLightLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);

            WindowManager.LayoutParams attribute = getWindow().getAttributes();


            //最小为0.01f,避免后续被设置为0或负数而使窗口完全透明
            attribute.screenBrightness = savedBrightness + diff;
            if (attribute.screenBrightness > 1)
                attribute.screenBrightness = 1;
            else if (attribute.screenBrightness < 0.01f)
                attribute.screenBrightness = 0.01f;

            //更新显示值
            String text = (int) (attribute.screenBrightness * 100) + "%";
            voiceLightText.setText(text);

            volumeIcon.setImageResource(R.drawable.fm_ic_brightness_6_white_36dp);
            //设置灯光进度
            getWindow().setAttributes(attribute);

        }

        /**
         * diff is the horizontal fraction of the view width, so a full-width swipe moves by the
         * whole duration. With a 600000 ms video, a 0.1 swipe to the right from 100000 ms sets
         * seekTarget to 160000 and shows "[+60s]". Moving below 0 clamps the target to 0 and sets
         * the shown delta to minus the current position.
         */
        private void seekByScroll(float diff) {
            //当前播放的位置
            long currentPosition = videoView.getCurrentPosition();
            long duration = videoView.getDuration();

            long delta = (long) (duration * diff);

            seekTarget = currentPosition + delta;

            if (seekTarget > duration)
                seekTarget = duration;
            else if (seekTarget <= 0) {
                seekTarget = 0;
                delta = -currentPosition;
            }

            // The cast applies to delta before the division. Changes under one second update
            // seekTarget but leave the screen and playback alone.
            int deltaInSeconds = (int) delta / 1000;
            if (deltaInSeconds != 0) {
                if (seekBar != null) {
                    if (duration > 0) {
                        long pos = 1000L * seekTarget / duration;
                        seekBar.setProgress((int) pos);
                    }
                    int percent = videoView.getBufferPercentage();
                    seekBar.setSecondaryProgress(percent * 10);
                }
                // Playback stays paused while the swipe goes on; message 3 seeks and restarts it
                // when the finger lifts.
                videoView.pause();
                forwardLayout.setVisibility(View.VISIBLE);
                forwardText.setText("[" + ((deltaInSeconds) > 0 ? "+" : "") + deltaInSeconds + "s]");
                forwardMinText.setText(ScreenUtils.formatTime(seekTarget));
                currentTimeText.setText(ScreenUtils.formatTime(seekTarget));
                durationText.setText(ScreenUtils.formatTime(duration));
            }
        }

        /**
         * e1 is the down event, so x and y are measured from where the gesture began. y is
         * positive when the finger moved up, and -xError is positive when it moved right. A tie
         * between the first distances counts as horizontal.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!controlsLocked) {
                touching = true;
                float x = e1.getX();
                float y = e1.getY() - e2.getY();
                float xError = x - e2.getX();
                if (scrollStarted) {
                    horizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
                    scrollOnRight = x > getResources().getDisplayMetrics().widthPixels * 0.5f;
                    scrollStarted = false;
                }
                if (horizontalScroll) {
                    seekByScroll(-xError / videoView.getWidth());
                } else {
                    float diff = (y / videoView.getHeight());

                    if (scrollOnRight)
                        adjustVolume(diff);
                    else
                        adjustBrightness(diff);
                }
            }
            // The default result is false, so the up event still reaches PlayerTouchListener and
            // onTouchEnd.
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            touching = false;
            if (controlsVisible) {
                toolbar.setVisibility(View.GONE);
                hideControlsNow();
            } else {
                toolbar.setVisibility(View.VISIBLE);
                showControlsNow(hideDelayMillis);
            }
            return true;
        }

        /**
         * Same as hideControls but also slides playView down, so a tap hides all three panels.
         */
        public void hideControlsNow() {
            if (controlsVisible) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                hideToolbar(topBar);
                hideFloor(bottomFloor);
                hideFloor(playView);
                controlsVisible = false;
            }
        }

        /**
         * Mirrors showControls and also brings playView back. With a milis of 0, no hide is
         * scheduled.
         */
        public void showControlsNow(int milis) {
            if (!controlsVisible) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                slideInToolbar(topBar);
                slideInFloor(bottomFloor);
                slideInFloor(playView);
                controlsVisible = true;

                handler.sendEmptyMessage(ACTION_ONE);

                handler.removeMessages(ACTION_TWO);
                if (milis != 0)
                    handler.sendMessageDelayed(handler.obtainMessage(ACTION_TWO), milis);
            }
        }

        /**
         * Animates a bottom panel from 55 dp below, plus the status bar height on KitKat and
         * later, back to its laid-out place over 400 ms.
         */
        public void slideInFloor(final View view) {

            ValueAnimator mChangeAnimator;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mChangeAnimator = ValueAnimator.ofFloat(ScreenUtils.dpToPx(VideoPlayerActivity.this, 55) + ScreenUtils.getStatusBarHeight(VideoPlayerActivity.this), 0);
            } else {
                mChangeAnimator = ValueAnimator.ofFloat(ScreenUtils.dpToPx(VideoPlayerActivity.this, 55), 0);
            }

            mChangeAnimator.setTarget(view);
            mChangeAnimator.setDuration(400).start();
            mChangeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    view.setTranslationY((float) animation.getAnimatedValue());
                }
            });
        }

        /**
         * Animates the top bar from 55 dp above, plus the status bar height on KitKat and later,
         * back to its place over 500 ms.
         */
        public void slideInToolbar(final View view) {
            ValueAnimator mChangeAnimator;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mChangeAnimator = ValueAnimator.ofFloat(-(ScreenUtils.dpToPx(VideoPlayerActivity.this, 55) + ScreenUtils.getStatusBarHeight(VideoPlayerActivity.this)), 0);
            } else {
                mChangeAnimator = ValueAnimator.ofFloat(-ScreenUtils.dpToPx(VideoPlayerActivity.this, 55), 0);
            }

            mChangeAnimator.setTarget(view);
            mChangeAnimator.setDuration(500).start();
            mChangeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    view.setTranslationY((float) animation.getAnimatedValue());
                }
            });
        }
    }


    /**
     * In landscape, the first back press only returns to portrait. Otherwise leavingForAd is set
     * before the ad screen starts, and the default back handling then finishes this activity.
     */
    @Override
    public void onBackPressed() {

        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        leavingForAd = true;
        startActivity(new Intent(getApplicationContext(), LASInterstitialAdActivity.class));
        super.onBackPressed();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon is hidden in onCreate but is still handled here. In landscape it only
            // returns to portrait; otherwise it finishes. In both branches the position is saved
            // so the file can resume later.
            case R.id.iv_back:
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    savePlaybackPosition(getFileName(currentUri), videoView);
                    return;
                }
                savePlaybackPosition(getFileName(currentUri), videoView);
                finish();
                break;

            case R.id.iv_fullscreen:
                toggleOrientation();
                break;

            // Cycles on each press: first stretch, then fill the screen, then restore the crop
            // mode and reset the count to 0.
            case R.id.crop:
                cropClickCount++;
                if (cropClickCount == 1) {
                    cropButton.setImageResource(R.drawable.fm_strech);
                    stretchVideo();
                    Toast.makeText(this, "STRETCH", Toast.LENGTH_SHORT).show();
                } else if (cropClickCount == 2) {
                    cropButton.setImageResource(R.drawable.fm_fitscreen);
                    fillScreen();
                    Toast.makeText(this, "FIT TO SCREEN", Toast.LENGTH_SHORT).show();
                } else {
                    cropButton.setImageResource(R.drawable.fm_crop);
                    resetVideoSize(videoView);
                    Toast.makeText(this, "CROP", Toast.LENGTH_SHORT).show();
                    cropClickCount = 0;
                }
                break;
            // Locks the screen: it hides the bars and the overlay labels, shows only the unlock
            // button and makes onScroll ignore swipes.
            case R.id.iv_menu:
                toolbar.setVisibility(View.GONE);
                bottomFloor.setVisibility(View.GONE);
                playView.setVisibility(View.GONE);
                topBar.setVisibility(View.GONE);
                unlockButton.setVisibility(View.VISIBLE);
                volumeIcon.setVisibility(View.GONE);
                voiceLightText.setVisibility(View.GONE);
                controlsLocked = true;
                break;

            // pressCount is shared by this button and the next three. Pressing play, then next,
            // then unlock sends the unlock to adHelper.showAd with code 4 instead of running it
            // here.
            case R.id.img_unlock:
                pressCount++;
                if (pressCount % 3 == 0) {
                    adHelper.showAd(ACTION_FOUR, false);
                } else {
                    onControlAction(4);
                }
                break;

            case R.id.iv_start_pause:
                pressCount++;
                if (pressCount % 3 == 0) {
                    adHelper.showAd(ACTION_ONE, false);
                } else {
                    onControlAction(1);
                }
                break;

            case R.id.iv_prev:
                pressCount++;
                if (pressCount % 3 == 0) {
                    adHelper.showAd(ACTION_TWO, false);
                } else {
                    onControlAction(2);
                }
                break;

            case R.id.iv_next:
                pressCount++;
                if (pressCount % 3 == 0) {
                    adHelper.showAd(ACTION_THREE, false);
                } else {
                    onControlAction(3);
                }

                break;
        }
    }

    /**
     * Both orientations size the root layout to the current screen and swap the fullscreen icon,
     * and portrait also sets the full-screen window flag. The stored aspect mode is applied
     * afterwards; applyAspectRatio picks its branch from the requested orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果是横屏的话
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            //设置播放程序的展示区域为全屏
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            params.height = ScreenUtils.getScreenHeight(VideoPlayerActivity.this);
            params.width = ScreenUtils.getScreenWidth(VideoPlayerActivity.this);
            rootLayout.setLayoutParams(params);
            //设置全屏按钮icon
            fullscreenButton.setImageResource(R.drawable.fm_icon_live_normal);

        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            params.height = ScreenUtils.getScreenHeight(VideoPlayerActivity.this);
            params.width = ScreenUtils.getScreenWidth(VideoPlayerActivity.this);
            rootLayout.setLayoutParams(params);

            fullscreenButton.setImageResource(R.drawable.fm_icon_live_fullscreen_normal);
        }
        applyAspectRatio(aspectMode);
    }

    /**
     * Runs on the main looper, so every message may touch views. Message 1 reschedules itself
     * every 1000 ms only while nothing is seeking or being touched. The loop therefore stops
     * during a drag until a later post of message 1, such as the one from onStopTrackingTouch,
     * restarts it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case ACTION_ONE://刷新进度
                    updateProgress();
                    if (!seeking && !touching) {
                        msg = obtainMessage(ACTION_ONE);
                        sendMessageDelayed(msg, 1000L);
                        updatePlayButton();
                    }
                    break;
                case ACTION_TWO://隐藏控制
                    if (!seeking && !touching)
                        hideControls();
                    break;
                case ACTION_THREE://seek完成，更新布局
                    forwardText.setText("");
                    forwardMinText.setText("");
                    forwardLayout.setVisibility(View.GONE);

                    // seekTarget is a long in milliseconds, and seekTo takes an int, hence the
                    // cast.
                    videoView.seekTo((int) seekTarget);
                    videoView.start();
                    seekTarget = -1;
                    break;
                case ACTION_FOUR:
                    voiceLightLayout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
                  {
            case R.id.id_delete:
                Log.e("abc", "delete");

                confirmDelete(0);
                return true;
            case R.id.id_share:
                Log.e("abc", "share");
                shareVideo();

                return true;
            case R.id.id_rename:
                showRenameDialog(new File(filePath));


                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window flags are set before setContentView, and portrait is requested on every start.
        // The extras "abc", "name" and "filepath" supply the folder name for MediaStore queries,
        // the shown title and the file to open.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Intent myIntent = getIntent();
        folderName = myIntent.getStringExtra("abc");
        title = myIntent.getStringExtra("name");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_video_player);
        favoritesStore = Preferences.getInstance(VideoPlayerActivity.this);
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_more_vert_white_24dp);
        toolbar.setOverflowIcon(drawable);

        helper = new PlayerHelper(VideoPlayerActivity.this);
        helper.setControlListener(this);
        playView = findViewById(R.id.play_view);

        titleText = findViewById(R.id.tv_title);
        titleText.setText(title);
        videoView = findViewById(R.id.videoview);
        cropButton = findViewById(R.id.crop);
        cropButton.setOnClickListener(this);
        menuButton = findViewById(R.id.iv_menu);
        menuButton.setOnClickListener(this);
        prevButton = findViewById(R.id.iv_prev);
        prevButton.setOnClickListener(this);
        nextButton = findViewById(R.id.iv_next);
        nextButton.setOnClickListener(this);
        unlockButton = findViewById(R.id.img_unlock);
        unlockButton.setOnClickListener(this);
        topBar = findViewById(R.id.rl_tt);
        topBar.setOnClickListener(this);
        rootLayout = findViewById(R.id.rl_allview);
        loadingView = findViewById(R.id.load_view);
        voiceLightLayout = findViewById(R.id.voice_light);
        backButton = findViewById(R.id.iv_back);
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        fullscreenButton = findViewById(R.id.iv_fullscreen);
        fullscreenButton.setOnClickListener(this);
        playPauseButton = findViewById(R.id.iv_start_pause);
        playPauseButton.setOnClickListener(this);
        volumeIcon = findViewById(R.id.img_voice_light);
        bottomFloor = findViewById(R.id.ly_floor);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Sizes the video view to the full display in pixels, as fillScreen does.
        RelativeLayout.LayoutParams videoViewParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        videoViewParams.width = displayMetrics.widthPixels;
        videoViewParams.height = displayMetrics.heightPixels;
        videoViewParams.leftMargin = 0;

        videoView.setLayoutParams(videoViewParams);
        tipText = findViewById(R.id.tv_tip);
        voiceLightText = findViewById(R.id.tv_voice_light);
        durationText = findViewById(R.id.tv_time);
        currentTimeText = findViewById(R.id.tv_curtime);
        forwardText = findViewById(R.id.tv_forward);
        forwardLayout = findViewById(R.id.rel_forward);
        forwardMinText = findViewById(R.id.tv_forward_min);
        seekBar = findViewById(R.id.sb_time);
        // Matches the 0 to 1000 scale used by updateProgress, seekByScroll and onProgressChanged.
        seekBar.setMax(1000);

        seekBar.setOnSeekBarChangeListener(this);



        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // The root layout is clickable, so it claims the down event and keeps receiving the rest
        // of each touch. Its touch listener feeds the gesture detector.
        gestureDetector = new GestureDetector(this, new VideoGestureListener());
        rootLayout.setClickable(true);
        rootLayout.setOnTouchListener(new PlayerTouchListener());


        this.favButton = findViewById(R.id.fav);
        initAdHelper();

        filePath = getIntent().getStringExtra("filepath");
        Log.e("filepath", "" + filePath);

        // Playback starts only when AppConstants.items holds entries. playlist then refers to that
        // same list, and the index of filePath is found by exact path match.
        if(!AppConstants.items.isEmpty()) {
            playlist = AppConstants.items;
            for (int i = 0; i < playlist.size(); i++)
                if (playlist.get(i).path.equals(filePath)) playlistIndex = i;

            currentUri = Uri.parse(filePath);

            playVideo(currentUri);
            // When BaseActivity.immersive is set, this replaces the completion listener installed
            // by playVideo, so finishing a video plays the next one.
            if (BaseActivity.immersive) {
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (!autoPlayDisabled)
                            playNext();
                    }

                });
            }
        }

        // The recent list is updated every time the activity is created, whether or not playback
        // started.
        addToRecent();

        favButton.setOnClickListener(view -> toggleFavorite());
        final String fav = favoritesStore.getFavList();
        // Uses the same substring test as toggleFavorite to choose between the filled and the
        // empty heart.
        if (!fav.contains(filePath)) {
            favButton.setImageResource(R.drawable.favourite1);
        } else {
            favButton.setImageResource(R.drawable.favourite2);
        }
    }

    /**
     * 暂停时
     */
    @Override
    protected void onPause() {
        super.onPause();
        //键入播放记录
        // Every pause saves the position, unless nothing was loaded.
        if (!leavingForAd && currentUri == null) {
            return;
        }
        // The position is saved before stopPlayback, because once the player is released
        // getCurrentPosition no longer reports it.
        savePlaybackPosition(getFileName(currentUri), videoView);
        videoView.stopPlayback();

        videoView.resume();
        videoView.pause();
    }

    /**
     * seek进度条进行进度改变的时候会被调用，换句话说，在用户进行拖动滑块的时候就会被调用
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. Progress 250 with a 200000 ms duration seeks to 50000 ms, and each
        // change during a drag seeks again.
        if (fromUser) {
            Log.d("sqqqq", "onProgressChanged");
            long newPosition = (int) (videoDuration * progress * 1.0 / 1000);
            videoView.seekTo((int) newPosition);
            currentTimeText.setText(ScreenUtils.formatTime(newPosition));

        }
    }

    /**
     * 在开启activity的时候调用
     */
    @Override
    protected void onResume() {
        super.onResume();
        //重新播放
        videoView.resume();
    }

    @Override
    protected void onDestroy() {
        // Ends the one-second progress loop with the screen.
        handler.removeMessages(ACTION_ONE);
        super.onDestroy();
    }


    /**
     * 开始拖动seek进度条的时候调用
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Muting the music stream keeps the repeated seeks of a drag silent, and the seeking flag
        // stops the progress loop from moving the thumb.
        seeking = true;
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }

    /**
     * 停止拖动seek进度条的时候调用
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Unmutes, then re-arms the hide timer and restarts the progress loop one second later.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        seeking = false;
        handler.sendMessageDelayed(handler.obtainMessage(ACTION_TWO), hideDelayMillis);
        handler.sendEmptyMessageDelayed(ACTION_ONE, 1000);
    }

    //信息监听
    class PlayerInfoListener implements MediaPlayer.OnInfoListener {

        /**
         * Any info event other than buffering start hides the loading view, and every event shows
         * the controls if they are hidden. Returning false leaves the default handling in place.
         */
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            Log.d(logTag, "setOnInfoListener");
            switch (what) {
                //视频开始渲染
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    // The duration is read at the first rendered frame and kept for
                    // onProgressChanged.
                    videoDuration = videoView.getDuration();
                    durationText.setText(ScreenUtils.formatTime(videoDuration));
                    break;
                //开始缓冲，显示加载
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    tipText.setText("loading");
                    loadingView.setVisibility(View.VISIBLE);
                    updatePlayButton();
                    break;
            }
            // Buffering keeps the loading view up; any other event hides it.
            if (what != MediaPlayer.MEDIA_INFO_BUFFERING_START)
                loadingView.setVisibility(View.GONE);
            showControls(hideDelayMillis);
            updatePlayButton();
            return false;
        }
    }

    class PlayerTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A consumed event, such as the up of a single tap, ends here; otherwise the up of a
            // swipe runs onTouchEnd. Returning false lets the clickable root handle the event as
            // well.
            if (gestureDetector.onTouchEvent(event)) {
                return true;
            }
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_UP) {
                onTouchEnd();
            }
            return false;
        }
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailed() {
    }

    /**
     * Reverse of hideFloor: the panel moves from 75 dp below, plus the status bar height on KitKat
     * and later, back to 0 over 400 ms.
     */
    public void showFloor(final View view) {
        ValueAnimator mChangeAnimator;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mChangeAnimator = ValueAnimator.ofFloat(ScreenUtils.dpToPx(VideoPlayerActivity.this, 75) + ScreenUtils.getStatusBarHeight(VideoPlayerActivity.this), 0);
        } else {
            mChangeAnimator = ValueAnimator.ofFloat(ScreenUtils.dpToPx(VideoPlayerActivity.this, 75), 0);
        }

        mChangeAnimator.setTarget(view);
        mChangeAnimator.setDuration(400).start();
        mChangeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationY((float) animation.getAnimatedValue());
            }
        });
    }

    /**
     * Reverse of hideToolbar: the bar moves from 55 dp above, plus the status bar height on KitKat
     * and later, back to 0 over 500 ms.
     */
    public void showToolbar(final View view) {
        ValueAnimator mChangeAnimator;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mChangeAnimator = ValueAnimator.ofFloat(-(ScreenUtils.dpToPx(VideoPlayerActivity.this, 55) + ScreenUtils.getStatusBarHeight(VideoPlayerActivity.this)), 0);
        } else {
            mChangeAnimator = ValueAnimator.ofFloat(-ScreenUtils.dpToPx(VideoPlayerActivity.this, 55), 0);
        }

        mChangeAnimator.setTarget(view);
        mChangeAnimator.setDuration(500).start();
        mChangeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationY((float) animation.getAnimatedValue());
            }
        });
    }


}
