/*
 * Shows the user's favorite videos in a two-column grid, or a no-video message when none remain.
 * loadFavorites reads the stored favorites string from Preferences and splits it. It keeps only
 * non-empty entries whose files still exist, in reverse stored order, and hands them to
 * FavoriteAdapter. onCreate must set up the RecyclerView before calling loadFavorites, because
 * loadFavorites changes the view's visibility and adapter.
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

import lorlatra.xxvideoplayer.adapter.FavoriteAdapter;
import lorlatra.xxvideoplayer.config.Preferences;

import videotoolsinc.xxvideoplayer.hdvideoplayer.mxplayer.R;

public class FavoriteActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ImageView backButton;
    RecyclerView.Adapter adapter;
    Preferences favorites;

    private void loadFavorites() {
        List<String> strings = new ArrayList<>();
        strings.clear();

        favorites = Preferences.getInstance(this);
        // Favorites are kept as one string separated by non-breaking spaces; walk it backwards
        for (int i = favorites.getFavList().split("\u00a0").length - 1; i >= 0; i--)
            if (!favorites.getFavList().split("\u00a0")[i].equals(""))
                if (new File(favorites.getFavList().split("\u00a0")[i]).exists())
                    strings.add(favorites.getFavList().split("\u00a0")[i]);

        // No stored favorites, or all of their files gone, shows the message in place of an empty
        // grid.
        if (strings.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.text_no_video_FAV).setVisibility(View.GONE);

            adapter = new FavoriteAdapter(strings, this ,R.layout.grid_file_layout_related);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            findViewById(R.id.text_no_video_FAV).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folderlist_view);

        favorites = Preferences.getInstance(this);

        recyclerView = findViewById(R.id.gridview_file);
        recyclerView.setHasFixedSize(true);
        // Two columns, scrolling vertically, not reversed.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        loadFavorites();
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(view -> finish());
    }

}
