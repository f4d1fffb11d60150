/*
 * Lists the device's videos and filters them from a search box. onCreate sets up the list view and
 * adapter and then calls loadVideos, which reads each video's name and path from MediaStore into
 * the static allVideos list and hands it to GridAdapter. Typing or submitting in the SearchView
 * calls filterVideos, which shows only matching entries, and closing the search shows the full
 * list again. allVideos is never changed by filtering, so it stays the full list.
 */
package lorlatra.xxvideoplayer.tmp;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

import lorlatra.xxvideoplayer.activity.MediaEntry;
import lorlatra.xxvideoplayer.adapter.GridAdapter;

import videotoolsinc.xxvideoplayer.hdvideoplayer.mxplayer.R;

public class VideoStoredInSDCard extends AppCompatActivity {

    RecyclerView recyclerView;
    int videoCount;


    GridAdapter adapter;
    /**
     * Static, so the list outlives this activity and is shared by every instance; loadVideos
     * clears it before each refill.
     */
    public static ArrayList<MediaEntry> allVideos = new ArrayList<>();

    private Cursor cursor;
    private int displayNameColumn, dataColumn;

    Toolbar toolbar;

    String[] projection = {MediaStore.Video.Media.DATA,
            MediaStore.Video.Thumbnails.VIDEO_ID};

    private void filterVideos(String query) {


        // A new list is built on each call, so the adapter's earlier filtered list is not
        // modified.
        ArrayList<MediaEntry> updateList = new ArrayList<>();
        updateList.clear();
        // An empty query shows the whole list instead of filtering.
        if (!query.equals("")) {

            for (MediaEntry mediaEntry : allVideos) {
                // Which entries match depends only on MediaEntry.matches, which decides how the
                // query is compared.
                if (mediaEntry.matches(query)) {
                    updateList.add(mediaEntry);
                }
            }


            adapter.updateItems(updateList);
            adapter.notifyDataSetChanged();


        } else {

            adapter.updateItems(allVideos);
            adapter.notifyDataSetChanged();

        }


    }

    private void loadVideos() {
        System.gc();

        // Four columns are requested, but only the display name and the data path are read into
        // each entry.
        String[] proj = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE};

        // managedQuery ties the cursor to this activity's lifecycle, so it is not closed here.
        cursor = this.managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
        videoCount = cursor.getCount();
        displayNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
        dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        // the list is static, so drop entries from an earlier load before refilling it
        allVideos.clear();
        // On an empty result moveToFirst fails and isAfterLast is true, so the loop is skipped and
        // allVideos stays empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            MediaEntry mediaEntry = new MediaEntry();
            mediaEntry.setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
            mediaEntry.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
            allVideos.add(mediaEntry);
            cursor.moveToNext();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the static list itself, so later changes to allVideos show in the list
        // after a refresh.
        adapter.updateItems(allVideos);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        toolbar = findViewById(R.id.tool_bar);

        setSupportActionBar(toolbar);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before loadVideos runs, since loadVideos calls updateItems on it.
        adapter = new GridAdapter(this, allVideos);




        loadVideos();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
        if (searchManager != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        // This runs before the query listener below is attached, so it does not trigger any
        // filtering.
        searchView.setQuery("", true);
        searchView.setQueryHint("Search Video Here");
        // Expands the search field right away instead of showing only the search icon.
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                filterVideos(query);


                // Returning true marks the submit as handled, so SearchView does not launch its
                // own search.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterVideos(newText);
                // Filtering runs on every keystroke; returning false leaves SearchView's default
                // handling of text changes in place.
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Restores the full list and reattaches the adapter, undoing any filter.
                adapter.updateItems(allVideos);
                recyclerView.setLayoutManager(new LinearLayoutManager(VideoStoredInSDCard.this));
                recyclerView.setAdapter(adapter);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
