/*
 * Shows each recently played path whose file still exists, newest first, in a two-column vertical
 * grid, with placeholder text when none remain. The list is read once, in onCreate, from the
 * string stored in Preferences, so returning to this screen does not refresh it. The back icon
 * finishes the activity.
 */
package lorlatra.xxvideoplayer.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lorlatra.xxvideoplayer.adapter.RelatedAdapter;
import lorlatra.xxvideoplayer.config.Preferences;

import videotoolsinc.xxvideoplayer.hdvideoplayer.mxplayer.R;

public class RecentActivity extends AppCompatActivity {

    RecyclerView recycler;
    RecyclerView.Adapter adapter;
    ImageView backButton;
    Preferences storage;

    private void loadRecent() {
        List<String> recentlist = new ArrayList<>();
        recentlist.clear();
        storage = Preferences.getInstance(RecentActivity.this);
        // Stored paths are separated by non-breaking spaces; newest entries come last.
        int count = storage.getRecentList().split("\u00a0").length - 1;
        // Walking from the last index down gives newest first; empty pieces and paths whose file
        // is gone are skipped.
        for (int i = count; i >= 0; i--) {
            if (!storage.getRecentList().split("\u00a0")[i].equals("")) {
                String path = storage.getRecentList().split("\u00a0")[i];
                File f = new File(path);
                if (f.exists()) {
                    recentlist.add(storage.getRecentList().split("\u00a0")[i]);
                }
            }
        }

        // A non-empty list gets a fresh RelatedAdapter; an empty one hides the grid and shows the
        // placeholder text.
        if (recentlist.size() > 0) {
            recycler.setVisibility(View.VISIBLE);
            findViewById(R.id.text_no_video_FAV).setVisibility(View.GONE);
            adapter = new RelatedAdapter(recentlist, this);
            recycler.setAdapter(adapter);
        } else {
            recycler.setVisibility(View.GONE);
            findViewById(R.id.text_no_video_FAV).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folderlist_view);

        storage = Preferences.getInstance(RecentActivity.this);
        recycler = findViewById(R.id.gridview_file);
        recycler.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(manager);

        // Called only after the grid is found and given its layout manager, since loadRecent sets
        // its adapter and visibility.
        loadRecent();
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(view -> finish());
    }
}
