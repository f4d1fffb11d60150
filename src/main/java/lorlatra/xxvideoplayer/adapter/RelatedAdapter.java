/*
 * Shows videos from a list of file paths, each with a thumbnail and its file name, using a fixed
 * grid layout. The tapped thumbnail's stored position picks the path, the shared
 * AppConstants.items is replaced by a copy of the playlist built in the constructor, and the
 * ActionHelper runs the play action. onItemAction starts VideoPlayerActivity with the chosen path
 * and an empty name, and sends no page extra.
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

public class RelatedAdapter extends RecyclerView.Adapter implements ActionHelper.Callback {

    /**
     * Action id handed to the helper and matched in onItemAction; both must use this same value.
     */
    final int playAction = 1;
    private List<String> paths;
    Context context;
    /**
     * Path of the last tapped row, set in the click listener before playVideo runs and read in
     * onItemAction.
     */
    String selectedPath;

    /**
     * Built once from paths in the constructor, with every entry given the same second argument
     * "name".
     */
    ArrayList<BannerItem> playlist;
    ActionHelper helper;


    public RelatedAdapter(List<String> paths, Context context) {
        this.paths = paths;
        this.context = context;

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

    public RelatedViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        // Always uses the fixed related-grid layout; false leaves attaching the row to
        // RecyclerView.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_file_layout_related, parent, false);
        return new RelatedViewHolder(v);
    }


    public void bindItem(RelatedViewHolder holder, final int i) {

        final String path = paths.get(i);
        // Title is the text after the last slash, so "/sdcard/Movies/clip.mp4" gives "clip.mp4"; a
        // path with no slash is kept whole, because lastIndexOf returns -1 and adding 1 gives 0.
        final String title = path.substring(path.lastIndexOf("/") + 1);

        Glide.with(context).load(paths.get(i))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.thumbnail);

        holder.nameText.setText(title);
        // The position is stored on the thumbnail under its view id, so the listener reads back
        // the row this view was bound for.
        holder.thumbnail.setTag(R.id.img_video_thumb, i);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstants.items.clear();
                // The player gets its own copy, so clearing the shared list leaves this one whole.
                AppConstants.items = new ArrayList<>(playlist);
                // The Integer tag goes to text and back unchanged, so 3 becomes "3" and then 3.
                int position = Integer.parseInt(view.getTag(R.id.img_video_thumb).toString());
                selectedPath = paths.get(position);
                playVideo();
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
                Intent intent = new Intent(context, VideoPlayerActivity.class);
                intent.putExtra("name", "");
                // Only an empty name and the tapped path are sent.
                intent.putExtra("filepath", selectedPath);
                context.startActivity(intent);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One row per path.
        return paths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns RelatedViewHolder.
        bindItem((RelatedViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Finds the row's views once per inflated row, so each bind only fills them.
     */
    public class RelatedViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout root;
        public ImageView thumbnail;
        public TextView nameText;

        public RelatedViewHolder(View v) {
            super(v);
            root = v.findViewById(R.id.ll_root);
            thumbnail = v.findViewById(R.id.img_video_thumb);
            nameText = v.findViewById(R.id.txt_video_name);
        }
    }
}
