/*
 * Lists the videos in one media-store bucket, named by the "abc" intent extra, and opens a tapped
 * video in VideoPlayerActivity. onCreate queries MediaStore for that bucket, newest date taken
 * first. loadVideoList copies rows whose files exist into the shared AppConstants.items list,
 * which the inner VideoAdapter reads for both its count and each row. A thumbnail tap records the
 * path and asks PermissionHelper for REQUEST_CODE_PLAY; the player is started in
 * onPermissionResult when it receives that code. The activity finishes at once if the query
 * returns no rows, and closes the cursor in onStop.
 */
package lorlatra.xxvideoplayer.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.io.File;

import lorlatra.xxvideoplayer.adapter.PlaceholderStub;
import lorlatra.xxvideoplayer.basiccommon.helper.PermissionHelper;
import lorlatra.xxvideoplayer.config.AppConstants;
import lorlatra.xxvideoplayer.config.BannerItem;
import lorlatra.xxvideoplayer.videoplayer.VideoPlayerActivity;

import videotoolsinc.xxvideoplayer.hdvideoplayer.mxplayer.R;

public class FolderlistViewActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener, View.OnClickListener, PermissionHelper.Callback {
    RecyclerView recyclerView;
    String bucketName;
    TextView titleView;
    /**
     * Set from the menu icon's tag each time a row's popup menu opens.
     */
    int clickedPosition;
    PlaceholderStub viewHelper;
    private Cursor cursor;
    private int dataColumnIndex;
    public VideoAdapter videoAdapter;
    /**
     * Written when a thumbnail is tapped and read in onPermissionResult, carrying the choice
     * across the permission request.
     */
    String selectedPath;
    /**
     * Holds the bucket name, not the video's display name.
     */
    String selectedName;
    PermissionHelper permissionHelper;

    final int ONE_HOUR_MS = 3600000;
    final int ONE_MINUTE_MS = 60000;
    final int ONE_SECOND_MS = 1000;
    int selectedIndex = 0;
    /**
     * The only request code onPermissionResult acts on; any other code is ignored.
     */
    final int REQUEST_CODE_PLAY = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folderlist_view);
        bucketName = getIntent().getStringExtra("abc");

        titleView = findViewById(R.id.txt_header_name);
        titleView.setText(bucketName);

        recyclerView = findViewById(R.id.gridview_file);
        // The permission helper must exist before any thumbnail tap, because the tap handler calls
        // permissionHelper.request.
        requestPermissions();
        queryVideos();

        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
    }


    private void queryVideos() {
        System.gc();
        try {
            String bucketWhere = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
            // All columns are selected for rows whose bucket display name equals bucketName.
            // String.valueOf turns a missing extra into the text "null", which matches only a
            // bucket with that name. A null cursor or a failing query lands in the catch, leaving
            // the screen open with no adapter.
            cursor = getApplicationContext().getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, bucketWhere, new String[]{String.valueOf(bucketName)},
                    MediaStore.Video.Media.DATE_TAKEN + " DESC");

            loadVideoList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadVideoList() {
        // The static list is shared, so it is cleared first to drop rows from a bucket opened
        // earlier.
        AppConstants.items.clear();
        int numOfRows = cursor.getCount();
        if (numOfRows > 0) {

            dataColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            int nameColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);

            cursor.moveToFirst();
            for (int i = 0; i < numOfRows; i++) {
                cursor.moveToPosition(i);
                String path = cursor.getString(dataColumnIndex);
                String displayName = cursor.getString(nameColumnIndex);
                // Rows whose file is gone from disk are dropped, so adapter positions index this
                // filtered list, not cursor rows; three rows with one missing file give two items.
                if (new File(path).exists())
                    AppConstants.items.add(new BannerItem(path, displayName));

            }

            // The adapter is kept in videoAdapter. It reads AppConstants.items directly
            // rather than holding its own copy.
            videoAdapter = new VideoAdapter(getApplicationContext());

            // One column, so the grid behaves as a single vertical list.
            GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 1);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(videoAdapter);
            videoAdapter.notifyDataSetChanged();
        } else {
            // This happens only when the query has zero rows; if rows exist but none of their
            // files do, the activity stays open with an empty list.
            finish();
        }
    }


    private void requestPermissions() {
        permissionHelper = new PermissionHelper(this, this);
        permissionHelper.init(false);
    }


    @Override
    public void onPermissionResult(int requestCode) {
        // Launches the player with the bucket name as "name", "folderItem" as "page" and the
        // tapped path as "filepath".
        switch (requestCode) {
            case REQUEST_CODE_PLAY:
                Intent intent = new Intent(getApplicationContext(), VideoPlayerActivity.class);
                intent.putExtra("name", selectedName);
                intent.putExtra("page", "folderItem");
                intent.putExtra("filepath", selectedPath);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Holds the views of one grid_file_layout row; each construction also replaces the activity's
     * viewHelper with a new PlaceholderStub.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView durationView;
        LinearLayout rootLayout;
        ImageView thumbView, deleteRenameView;

        public VideoViewHolder(View view) {
            super(view);
            viewHelper = new PlaceholderStub();
            titleView = view.findViewById(R.id.txt_video_name);
            durationView = view.findViewById(R.id.txt_video_length_time);
            rootLayout = view.findViewById(R.id.ll_root);
            thumbView = view.findViewById(R.id.img_video_thumb);
            deleteRenameView = view.findViewById(R.id.img_del_rename);
        }
    }

    public class VideoAdapter extends RecyclerView.Adapter {
        private Context context;

        public VideoAdapter(Context context) {
            this.context = context;
        }

        /**
         * An item's id is its position, so ids shift whenever the shared list changes.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Called from onBindViewHolder for each row; every value comes from AppConstants.items at
         * this position.
         */
        public void bindViewHolder(VideoViewHolder holder, final int position) {
            System.gc();

            // The row is stored on the icon so that the click handler reads the row as it stands
            // at click time.
            holder.deleteRenameView.setTag(position);

            holder.deleteRenameView.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void onClick(View view) {
                    // Records the clicked row, then shows popup_menu anchored on the icon.
                    clickedPosition = Integer.parseInt(view.getTag().toString());
                    PopupMenu popupMenu = new PopupMenu(FolderlistViewActivity.this, view);
                    MenuInflater inflater = popupMenu.getMenuInflater();
                    inflater.inflate(R.menu.popup_menu, popupMenu.getMenu());
                    popupMenu.show();
                }
            });


            holder.titleView.setText(AppConstants.items.get(position).title);
            // Every bind tags the thumbnail with its own row, so a reused row's listener plays
            // this row's video.
            holder.thumbView.setTag(R.id.img_video_thumb, position);
            try {

                // If setDataSource throws, the catch skips both the thumbnail load and the click
                // listener for this row. The retriever is released either way.
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    // Nothing is read from the retriever; a path it cannot open throws here.
                    mmr.setDataSource(context, Uri.parse(AppConstants.items.get(position).path));
                } finally {
                    mmr.release();
                }

                // Glide loads the thumbnail straight from the file path, with a cross-fade.
                if (new File(AppConstants.items.get(position).path).exists()) {
                    Glide.with(FolderlistViewActivity.this).load(AppConstants.items.get(position).path).transition(DrawableTransitionOptions.withCrossFade()).into(holder.thumbView);
                }
                holder.thumbView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This local shadows the bound position and is read from the tag at click
                        // time, so a recycled view always plays the row it last showed.
                        int position = Integer.parseInt(v.getTag(R.id.img_video_thumb).toString());
                        selectedIndex = position;
                        selectedPath = AppConstants.items.get(selectedIndex).path;
                        selectedName = bucketName;
                        // Playback happens only when PermissionHelper calls onPermissionResult
                        // with this code.
                        permissionHelper.request(REQUEST_CODE_PLAY, false);
                    }
                });

            } catch (Exception e) {
                Log.e("", "" + e.getMessage());
            }

        }

        @Override
        public int getItemCount() {
            Log.e("total", "" + AppConstants.items.size());
            // The count is read live from the static list, so any change to AppConstants.items
            // changes what the adapter reports.
            return AppConstants.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The cast holds because onCreateViewHolder only ever creates VideoViewHolder.
            bindViewHolder((VideoViewHolder) viewHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public VideoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated with the parent for layout params but not attached, since
            // RecyclerView attaches it itself.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_file_layout, parent, false);
            return new VideoViewHolder(view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // The cursor is null if the query never produced one, so the null check guards the close.
        if (null != cursor)
            cursor.close();
        super.onStop();
    }
}
