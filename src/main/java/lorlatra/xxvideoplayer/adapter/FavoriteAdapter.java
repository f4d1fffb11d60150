/*
 * Shows a list of video file paths as rows with a thumbnail and the file name, and opens the video
 * player when a thumbnail is tapped. Binding stores each row's position on its thumbnail. A tap
 * reads that position back, records the chosen path in selectedPath, replaces the shared
 * AppConstants.items with a copy of the playlist, and asks the ActionHelper to run the play
 * action. onItemAction builds the player intent from selectedPath, so that field must be set
 * before the action runs.
 */
package lorlatra.xxvideoplayer.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;
import java.util.List;

import lorlatra.xxvideoplayer.basiccommon.helper.ActionHelper;
import lorlatra.xxvideoplayer.config.AppConstants;
import lorlatra.xxvideoplayer.config.BannerItem;
import lorlatra.xxvideoplayer.videoplayer.VideoPlayerActivity;

import videotoolsinc.xxvideoplayer.hdvideoplayer.mxplayer.R;

public class FavoriteAdapter extends RecyclerView.Adapter implements ActionHelper.Callback {

    /**
     * Action id handed to the helper and matched in onItemAction; both must use this same value.
     */
    final int playAction = 1;
    private List<String> paths;
    Context context;
    int layoutRes;
    /**
     * Path of the last tapped row, written by the click listener and read when the play action
     * arrives; null until a thumbnail is tapped.
     */
    String selectedPath;

    /**
     * Built once from paths in the constructor, with every entry given the same second argument
     * "name", and copied into the shared list on each play.
     */
    ArrayList<BannerItem> playlist;
    ActionHelper helper;

    public FavoriteAdapter(List<String> paths, Context context, int layoutRes) {
        this.paths = paths;
        this.context = context;
        this.layoutRes = layoutRes;

        playlist = new ArrayList<>();
        // One entry per row, in row order.
        for (String path : paths)
            playlist.add(new BannerItem(path, "name"));

        initHelper();
    }

    private void initHelper() {
        helper = new ActionHelper(context, this);
        helper.prepare(false);
    }

    public FavoriteViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        // Inflates the layout id given to the constructor; false leaves attaching the row to
        // RecyclerView.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(layoutRes, parent, false);
        return new FavoriteViewHolder(v);
    }


    public void bindItem(FavoriteViewHolder holder, final int i) {

        final String path = paths.get(i);
        // Title is the text after the last slash, so "/sdcard/Movies/clip.mp4" gives "clip.mp4";
        // with no slash, lastIndexOf returns -1, so the whole path is kept.
        final String title = path.substring(path.lastIndexOf("/") + 1);

        Glide.with(context).load(paths.get(i))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.thumbnail);

        holder.nameText.setText(title);
        // The position travels on the thumbnail, keyed by its view id, so the listener knows which
        // row it was bound for; an Integer tag goes to text and back unchanged, so 4 becomes "4"
        // and then 4.
        holder.thumbnail.setTag(R.id.img_video_thumb, i);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstants.items.clear();
                int position = Integer.parseInt(view.getTag(R.id.img_video_thumb).toString());
                selectedPath = paths.get(position);
                // The player gets its own copy, so clearing the shared list leaves this one whole.
                AppConstants.items = new ArrayList<>(playlist);
                playVideo();
            }
        });

        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    // The helper calls back onItemAction with this action id
    private void playVideo() {
        helper.runAction(playAction, false);
    }

    @Override
    public void onItemAction(int i) {

        switch (i) {
            case playAction:
                // Extras sent: an empty name, the page label "FavoriteItem" and the tapped path.
                Intent intent = new Intent(context, VideoPlayerActivity.class);
                intent.putExtra("name", "");
                intent.putExtra("page", "FavoriteItem");
                intent.putExtra("filepath", selectedPath);
                context.startActivity(intent);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns FavoriteViewHolder.
        bindItem((FavoriteViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Finds the row's views once per inflated row, so each bind only fills them.
     */
    public class FavoriteViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout root;
        public ImageView thumbnail;
        public TextView nameText;

        public FavoriteViewHolder(View v) {
            super(v);
            root = v.findViewById(R.id.ll_root);
            thumbnail = v.findViewById(R.id.img_video_thumb);
            nameText = v.findViewById(R.id.txt_video_name);
        }
    }
}
