/*
 * Full-screen folder list. Each onResume reruns the media-store query for video folder id, name
 * and path, drops duplicate keys and shows them in a one-column vertical grid. A banner ad is
 * placed when the screen is created. Back first starts an interstitial-ad screen and then lets the
 * default handling finish this one, while the back icon finishes directly without it.
 */
package lorlatra.xxvideoplayer.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import lorlatra.xxvideoplayer.adapter.FolderAdapter;
import lorlatra.xxvideoplayer.basiccommon.adformat.LASInterstitialAdActivity;
import lorlatra.xxvideoplayer.basiccommon.ads.AdHelper;
import lorlatra.xxvideoplayer.config.ItemKey;

import videotoolsinc.xxvideoplayer.hdvideoplayer.mxplayer.R;

public class MoreFolderActivity extends AppCompatActivity implements AdHelper.ActionListener {

    RecyclerView recycler;
    FolderAdapter adapter;
    private ArrayList<ItemKey> videos;
    private Cursor cursor;
    private final int firstMode = 0;
    private final int secondMode = 1;
    private final int thirdMode = 2;
    AdHelper adHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_folder);

        recycler = findViewById(R.id.rv_mainfolder);

        findViewById(R.id.iv_back).setOnClickListener(view -> finish());

        initAds();

    }

    private void initAds() {
        adHelper = new AdHelper(this, this);
        RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);
        AdView adView = findViewById(R.id.adView);
        adHelper.showBanner(adView, adViewContainer, false);
    }


    /**
     * Empty: this screen starts no other screen for an option id.
     */
    @Override
    public void onAction(int optionItem_id) {
    }

    /**
     * The ad screen is started before the default handling finishes this activity.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), LASInterstitialAdActivity.class));
        super.onBackPressed();
    }
    /**
     * Reloading on every resume picks up videos added or removed while the user was away, at the
     * cost of a full query each time.
     */
    @Override
    protected void onResume() {
        loadVideos();
        super.onResume();
    }

    /**
     * Same folder scan as MainActivity.loadVideos, but with a vertical grid, the vertical item
     * layout and the application context for the adapter. Keys are deduplicated with
     * List.contains, and the adapter is set only when rows were found and kept.
     */
    private void loadVideos() {

        System.gc();
        String[] proj = {
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATA
        };
        cursor = getApplicationContext().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null,
                null, MediaStore.Video.Media.DATE_TAKEN + " DESC");

        videos = new ArrayList<>();

        try {

            while (cursor.moveToNext()) {
                // Columns are read by position in proj: folder id, folder name, then file path.
                ItemKey itemKey = new ItemKey(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
                if (!videos.contains(itemKey))
                    videos.add(itemKey);
            }

            adapter = new FolderAdapter(getApplicationContext(), videos, R.layout.grid_video_layout_vertical);
            GridLayoutManager manager = new GridLayoutManager(MoreFolderActivity.this, 1, GridLayoutManager.VERTICAL, false);
            recycler.setLayoutManager(manager);
            recycler.setItemAnimator(new DefaultItemAnimator());

            if (cursor.getCount() > 0) {
                if (videos.size() != 0)
                    recycler.setAdapter(adapter);

            } else {
                // An empty query leaves any adapter set on an earlier resume in place while the
                // toast shows.
                Toast.makeText(getApplicationContext(), "no video found", Toast.LENGTH_SHORT).show();
            }
            adapter.notifyDataSetChanged();
        } finally {
            cursor.close();
        }
    }
}
