/*
 * Shows MediaEntry items as a grid of thumbnails with names and plays the tapped video. A tap
 * rebuilds the shared AppConstants.items from every entry's path and name, in grid order, then
 * starts VideoPlayerActivity directly with the tapped entry's path. updateItems swaps in a new
 * list and refreshes the rows.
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

import lorlatra.xxvideoplayer.activity.MediaEntry;
import lorlatra.xxvideoplayer.config.AppConstants;
import lorlatra.xxvideoplayer.config.BannerItem;
import lorlatra.xxvideoplayer.videoplayer.VideoPlayerActivity;

import videotoolsinc.xxvideoplayer.hdvideoplayer.mxplayer.R;

public class GridAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * items drives every row and the count; filteredItems is set to the same list in both the
     * constructor and updateItems.
     */
    private ArrayList<MediaEntry> items = null;
    private ArrayList<MediaEntry> filteredItems = null;
    private Context context;
    /**
     * Overwritten on every bind and again on every tap, so it names the tapped entry only while
     * the click handler runs.
     */
    private MediaEntry selectedItem;

    public GridAdapter(Context context, ArrayList<MediaEntry> l) {
        this.items = l;
        this.filteredItems = l;
        this.context = context;
        // One inflater from the adapter's context, reused for every row.
        this.inflater = LayoutInflater.from(context);
    }

    public GridViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View v = inflater.inflate(R.layout.grid_file_layout, parent, false);
        return new GridViewHolder(v);
    }

    public void updateItems(ArrayList<MediaEntry> l) {
        items = l;
        filteredItems = l;
        // Redraws positions 0 through l.size()-1, so 10 entries redraw positions 0 to 9.
        notifyItemRangeChanged(0, l.size());
    }

    public void bindItem(GridViewHolder holder, int i) {

        selectedItem = items.get(i);

        holder.nameText.setTag(i);
        holder.nameText.setText(selectedItem.getName());

        Glide.with(context).load(selectedItem.getPath())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.thumbnail);
        // Keyed by the thumbnail's view id, so the click handler can find the row this view was
        // last bound to.
        holder.thumbnail.setTag(R.id.img_video_thumb, i);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Turns the stored Integer back into the position, so 2 becomes "2" and then 2.
                int position = Integer.parseInt(v.getTag(R.id.img_video_thumb).toString());
                selectedItem = items.get(position);
                // The player plays from the shared list, so hand it the videos shown here.
                AppConstants.items = new ArrayList<>();
                for (MediaEntry entry : items) AppConstants.items.add(new BannerItem(entry.getPath(), entry.getName()));

                Intent intent = new Intent(context, VideoPlayerActivity.class);
                intent.putExtra("name", "");
                intent.putExtra("filepath", selectedItem.getPath());
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty grid.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns GridViewHolder.
        bindItem((GridViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout root;
        public ImageView thumbnail;
        public TextView nameText;

        public GridViewHolder(View v) {
            super(v);
            root = v.findViewById(R.id.ll_root);
            thumbnail = v.findViewById(R.id.img_video_thumb);
            nameText = v.findViewById(R.id.txt_video_name);
        }
    }

}
