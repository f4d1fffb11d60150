/*
 * Builds the home screen from the media store and stored preferences. onCreate requests missing
 * permissions, starts ads and, when external storage is readable, groups videos by folder into a
 * horizontal list. Each onResume reloads favorite and recent paths from Preferences, keeping only
 * files that still exist, then rescans the media store for up to six banner videos and rebuilds
 * the pager around them. scanVideos refills the static AppConstants.items list, and setupPager
 * replaces the public static pagerAdapter. Toolbar menu items open share, rate and privacy-policy
 * intents, and Back opens the exit screen and finishes this one.
 */
package lorlatra.xxvideoplayer.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lorlatra.xxvideoplayer.adapter.FavoriteAdapter;
import lorlatra.xxvideoplayer.adapter.FolderAdapter;
import lorlatra.xxvideoplayer.adapter.RelatedAdapter;
import lorlatra.xxvideoplayer.basiccommon.ads.AdHelper;
import lorlatra.xxvideoplayer.basiccommon.laservices.AppLinks;
import lorlatra.xxvideoplayer.basiccommon.laservices.Vti_ExitActivity;
import lorlatra.xxvideoplayer.config.AppConstants;
import lorlatra.xxvideoplayer.config.BannerItem;
import lorlatra.xxvideoplayer.config.ItemKey;
import lorlatra.xxvideoplayer.config.Preferences;
import lorlatra.xxvideoplayer.fragments.BannerPagerAdapter;
import lorlatra.xxvideoplayer.fragments.KKViewPager;

import videotoolsinc.xxvideoplayer.hdvideoplayer.mxplayer.R;

/**
 * Home screen with favorites, recent items, video folders and a banner pager. The folder, recent
 * and favorite buttons pass foldersOption, recentOption and favoritesOption to showInterstitial,
 * and onAction maps those same ids to screens.
 */
public class MainActivity extends AppCompatActivity implements AdHelper.ActionListener {

    protected static final String[] carouselLabels = {
            "Pager Carousel 1", "Pager Carousel 2",
            "Pager Carousel 2", "Pager Carousel 4"
    };
    protected static final String[] sampleTitles = {
            "Pager Carousel", "Title 2", "Title 3", "Title 4", "Title 5", "Title 6", "Title 7",
            "Title 8", "Title 9"
    };
    Toolbar toolbar;
    RecyclerView favoriteRecycler;
    RecyclerView folderRecycler;
    RecyclerView recentRecycler;
    FavoriteAdapter favoriteAdapter;
    FolderAdapter videoAdapter;
    private RecyclerView.Adapter recentAdapter;
    /**
     * Reassigned from Preferences.getInstance at the start of each load.
     */
    Preferences storage;
    /**
     * Distinct folder entries from the last loadVideos, rebuilt from scratch on each call;
     * duplicates are found with List.contains, which relies on ItemKey.equals.
     */
    private ArrayList<ItemKey> videos;
    /**
     * Closed in loadVideos's finally block once its rows are read.
     */
    private Cursor videoCursor;
    public static BannerPagerAdapter pagerAdapter;
    KKViewPager viewPager;
    boolean initialized = true;
    /**
     * Filled by scanVideos with at most six paths and handed to the pager adapter by setupPager; a
     * new list is made on each scan.
     */
    ArrayList<String> bannerPaths;
    AdHelper adHelper;
    private final int firstMode = 0;
    private final int secondMode = 1;
    private final int thirdMode = 2;

    /**
     * These ids are case labels in onAction's switch, so they must stay final with constant values
     * and distinct from each other.
     */
    final int foldersOption = 1;
    final int recentOption = 2;
    final int favoritesOption = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Asks in a single request, under code 100, for every listed permission not yet granted;
        // the returned flag is not used here, so the folder load below checks storage access on
        // its own.
        checkPermissions();
        initAds();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Must be found before loadVideos, which sets its layout manager and adapter;
        // onRequestPermissionsResult also checks it for null.
        folderRecycler = findViewById(R.id.rv_mainfolder);

        // Without read access the folder list stays empty until the permission answer arrives.
        if (canReadVideos())
            loadVideos();

        // Only layout managers are set here; the favorite and recent adapters are attached in
        // onResume by loadFavorites and loadRecent, which need these recyclers found first.
        favoriteRecycler = findViewById(R.id.recycler_fav);
        LinearLayoutManager favoriteManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        favoriteRecycler.setLayoutManager(favoriteManager);
        favoriteRecycler.setHasFixedSize(true);

        LinearLayoutManager recentManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recentRecycler = findViewById(R.id.recycler_view);
        recentRecycler.setHasFixedSize(true);
        recentRecycler.setLayoutManager(recentManager);

    }

    String[] permissions = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.VIBRATE,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Collects each permission that is not granted and, if any, requests them together; returns
     * true only when all were already granted. Example: with only CAMERA missing, one request for
     * CAMERA is made and false is returned.
     */
    private boolean checkPermissions() {
        List<String> l = new ArrayList<>();
        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                l.add(p);
            }
        }
        if (!l.isEmpty()) {
            ActivityCompat.requestPermissions(this, l.toArray(new String[l.size()]), 100);
            return false;
        }
        return true;
    }

    /**
     * Gate for both media-store reads, loadVideos and scanVideos; only READ_EXTERNAL_STORAGE is
     * checked.
     */
    private boolean canReadVideos() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                    String permissions[], int[] grantResults) {
        // Only request code 100, the one checkPermissions uses, is handled; other codes fall
        // through and are ignored.
        switch (requestCode) {
            case 100: {
                // The folders are read once storage may be read; onResume, which follows, scans
                // the banner videos. A request still open when the activity was rebuilt is
                // answered at once, inside onCreate, which then reads the folders itself.
                if (folderRecycler != null && canReadVideos())
                    loadVideos();
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                }
                return;
            }
        }
    }

    /**
     * Must run before any button handler, since folderList, recentlist and FavClick call adHelper
     * without a null check. This activity is passed as the ActionListener whose onAction maps
     * option ids to screens.
     */
    private void initAds() {
        adHelper = new AdHelper(this, this);
        adHelper.initialize(false);
        RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);
        AdView adView = findViewById(R.id.adView);
        adHelper.showBanner(adView, adViewContainer, false);
    }

    /**
     * Unknown ids return from the default branch, so startActivity is never reached with a null
     * intent.
     */
    @Override
    public void onAction(int optionItem_id) {
        Intent intent = null;
        switch (optionItem_id) {
            case foldersOption:
                intent = new Intent(this, MoreFolderActivity.class);
                break;
            case recentOption:
                intent = new Intent(this, RecentActivity.class);
                break;
            case favoritesOption:
                intent = new Intent(this, FavoriteActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actvity_menu, menu);
        return true;
    }

    /**
     * Each handled item builds one intent, starts it and returns true; other items go to the
     * superclass. Share wraps a plain-text send in a chooser, rate opens the store page for this
     * package in a new task, and privacy opens AppLinks.privacyPolicyUrl.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;
        switch (item.getItemId()) {
            case R.id.share_app:
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String appLink = getResources().getString(R.string.app_name) + "Application: https://play.google.com/store/apps/details?id=" + getPackageName();
                intent.putExtra(Intent.EXTRA_TEXT, "Hi! Check it out" + appLink);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent = Intent.createChooser(intent, "Share with Friends");
                break;
            case R.id.rate_us:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case R.id.privacy_policy:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.privacyPolicyUrl));
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so changes made on other screens show when the user returns.
        // scanVideos must run before setupPager because setupPager reads the bannerPaths that
        // scanVideos fills.
        loadFavorites();
        loadRecent();
        scanVideos();
        setupPager();
        super.onResume();
    }

    private void loadRecent() {
        List<String> recentlist = new ArrayList<>();
        recentlist.clear();
        storage = Preferences.getInstance(MainActivity.this);
        // Stored paths are separated by non-breaking spaces; newest entries come last.
        int count = storage.getRecentList().split("\u00a0").length - 1;
        // Iterating from the highest index puts the newest path first. Example: a stored value of
        // a and b separated by one non-breaking space splits into [a, b], count is 1, and the list
        // becomes [b, a] if both files exist.
        for (int i = count; i >= 0; i--) {
            if (!storage.getRecentList().split("\u00a0")[i].equals("")) {
                String path = storage.getRecentList().split("\u00a0")[i];
                File f = new File(path);
                if (f.exists()) {
                    recentlist.add(storage.getRecentList().split("\u00a0")[i]);
                }
            }
        }
        Log.e("recentlist.size()", "" +recentlist.size() );
        // A non-empty list shows the recent section with a fresh RelatedAdapter; an empty one
        // hides it and shows the no-video text.
        if (recentlist.size() > 0) {
            findViewById(R.id.rl_rv).setVisibility(View.VISIBLE);
            recentRecycler.setVisibility(View.VISIBLE);
            findViewById(R.id.text_no_video).setVisibility(View.GONE);
            recentAdapter = new RelatedAdapter(recentlist, this);
            recentRecycler.setAdapter(recentAdapter);
        } else {
            recentRecycler.setVisibility(View.GONE);
            findViewById(R.id.rl_rv).setVisibility(View.GONE);
            findViewById(R.id.text_no_video).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same walk as loadRecent over the favorites string: last stored path first, empty pieces and
     * missing files skipped. Unlike the recent section, an empty result only hides the section and
     * shows no placeholder text.
     */
    private void loadFavorites() {
        List<String> favoriteList = new ArrayList<>();
        favoriteList.clear();
        storage = Preferences.getInstance(MainActivity.this);
        int count = storage.getFavList().split("\u00a0").length - 1;
        for (int i = count; i >= 0; i--) {
            if (!storage.getFavList().split("\u00a0")[i].equals("")) {
                String path = storage.getFavList().split("\u00a0")[i];
                File f = new File(path);
                if (f.exists()) {
                    favoriteList.add(storage.getFavList().split("\u00a0")[i]);
                }
            }
        }

        if (favoriteList.size() > 0) {
            findViewById(R.id.rl_favo).setVisibility(View.VISIBLE);
            favoriteRecycler.setVisibility(View.VISIBLE);
            favoriteAdapter = new FavoriteAdapter(favoriteList, this, R.layout.grid_file_layout_related);
            favoriteRecycler.setAdapter(favoriteAdapter);
        } else {
            findViewById(R.id.rl_favo).setVisibility(View.GONE);
            favoriteRecycler.setVisibility(View.GONE);
        }
    }

    public void folderList(View view) {
        // Passes foldersOption, which onAction maps to MoreFolderActivity.
        adHelper.showInterstitial(foldersOption, false);
    }

    /**
     * Has the public void (View) shape Android requires of an XML onClick handler; recentOption
     * leads to RecentActivity through onAction.
     */
    public void recentlist(View view) {
        adHelper.showInterstitial(recentOption, false);
    }

    /**
     * favoritesOption leads to FavoriteActivity through onAction.
     */
    public void FavClick(View view) {
        adHelper.showInterstitial(favoritesOption, false);
    }


    /**
     * Queries folder id, folder name and file path for every video, newest taken first, and keeps
     * one ItemKey per distinct value. The adapter is attached only when the query returned rows
     * and at least one key was kept; an empty query shows a toast instead.
     */
    private void loadVideos() {

        // Only a hint to the runtime; the query below does not depend on it.
        System.gc();
        String[] proj = {
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATA
        };
        videoCursor = getApplicationContext().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null,
                null, MediaStore.Video.Media.DATE_TAKEN + " DESC");

        videos = new ArrayList<>();

        try {

            while (videoCursor.moveToNext()) {
                // Columns are read by position in proj: 0 is the folder id, 1 the folder name, 2
                // the file path.
                ItemKey itemKey = new ItemKey(videoCursor.getInt(0), videoCursor.getString(1), videoCursor.getString(2));
                // contains scans the whole list, so building it grows with the square of the row
                // count.
                if (!videos.contains(itemKey))
                    videos.add(itemKey);
            }

            videoAdapter = new FolderAdapter(this, videos, R.layout.grid_video_layout);
            // Span count 1 with horizontal orientation gives a single row of folders scrolling
            // sideways.
            GridLayoutManager manager = new GridLayoutManager(MainActivity.this, 1, GridLayoutManager.HORIZONTAL, false);
            folderRecycler.setLayoutManager(manager);
            folderRecycler.setItemAnimator(new DefaultItemAnimator());

            if (videoCursor.getCount() > 0) {
                if (videos.size() != 0)
                    folderRecycler.setAdapter(videoAdapter);

            } else {
                Toast.makeText(getApplicationContext(), "no video found", Toast.LENGTH_SHORT).show();

            }
            videoAdapter.notifyDataSetChanged();
        } finally {
            videoCursor.close();
        }
    }

    private void setupPager() {

        // A new adapter is built on every resume from the bannerPaths just collected, and it
        // replaces the shared static instance.
        pagerAdapter = new BannerPagerAdapter(getSupportFragmentManager(), this, bannerPaths);

        viewPager = findViewById(R.id.kk_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAnimationEnabled(true);
        viewPager.setFadeEnabled(true);
        viewPager.setDuplicateParentStateEnabled(false);
        viewPager.setFadeFactor(0.6f);

    }

    /**
     * Rebuilds AppConstants.items from every video row, path and display name, in the media
     * store's order, then copies the first six whose files exist into bannerPaths. Example: with
     * nine rows where only the second is missing on disk, rows 1 and 3 to 7 are taken and the loop
     * returns at the next existing file.
     */
    public void scanVideos() {
        bannerPaths = new ArrayList<>();
        bannerPaths.clear();
        // Until storage may be read there is nothing to scan, and the pager stays empty.
        if (!canReadVideos())
            return;
        String[] mediaColumns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE};

        // AppConstants.items is static, so clearing it drops entries for every reader; it is
        // rebuilt right below.
        AppConstants.items.clear();

        // The cursor is closed once its rows are read, so resumes do not pile up open cursors.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, null, null, null);
        // On an empty result isAfterLast is already true, so the loop body never runs.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            // Column indexes are looked up by name on each row; getColumnIndexOrThrow throws if a
            // column is absent.
            String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            Log.e("video", "" + path);
            AppConstants.items.add(new BannerItem(path, name));
            cursor.moveToNext();
        }
        cursor.close();

        // Collect at most six existing video files for the pager.
        for (int i = 0; i < AppConstants.items.size(); i++) {
            // Media-store paths can point to files since deleted, so each is checked on disk
            // before use.
            boolean file_exist = new File(AppConstants.items.get(i).getPath()).exists();
            Log.e("boolen", "" + file_exist);
            if (file_exist) {
                Log.e("video list1", "" + AppConstants.items.get(i).getPath());
                // Once six paths are held, the method returns at the next existing file and leaves
                // the rest of the items unchecked.
                if (bannerPaths.size() < 6) {
                    Log.e("video list", "" + AppConstants.items.get(i).getPath());
                    bannerPaths.add(AppConstants.items.get(i).getPath());
                } else {
                    return;
                }

            }

        }

    }

    /**
     * Replaces the default back handling: opens the exit screen, then finishes this activity so it
     * leaves the back stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(MainActivity.this, Vti_ExitActivity.class));
        finish();
    }
}
