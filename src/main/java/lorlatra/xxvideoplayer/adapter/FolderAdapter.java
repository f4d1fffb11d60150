/*
 * Lists video folders by name with a folder icon and the number of videos in each, and opens a
 * screen for the folder when its row is tapped. For each bound row it queries the MediaStore for
 * videos whose bucket display name equals the folder name, and uses only the cursor's row count. A
 * tap stores the folder name in selectedFolder and runs the open action through the ActionHelper.
 * onItemAction then starts FolderlistViewActivity with that name.
 */
package lorlatra.xxvideoplayer.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lorlatra.xxvideoplayer.activity.FolderlistViewActivity;
import lorlatra.xxvideoplayer.basiccommon.helper.ActionHelper;
import lorlatra.xxvideoplayer.config.ItemKey;

import videotoolsinc.xxvideoplayer.hdvideoplayer.mxplayer.R;

public class FolderAdapter extends RecyclerView.Adapter implements ActionHelper.Callback {
    /**
     * Name of the last tapped folder, set just before the open action runs and sent as the "abc"
     * extra.
     */
    String selectedFolder;
    /**
     * The empty list set here is replaced by the constructor's argument, which must not be null
     * because getItemCount reads its size.
     */
    private ArrayList<ItemKey> folders = new ArrayList<>();
    private Context context;
    int layoutRes;

    /**
     * Id of the open action, shared by openFolder and the switch in onItemAction.
     */
    final int openAction = 1;
    ActionHelper helper;

    public FolderAdapter(Context context, ArrayList<ItemKey> folders, int layoutRes) {
        this.context = context;
        this.folders = folders;
        this.layoutRes = layoutRes;
        initHelper();
    }

    private void initHelper() {
        helper = new ActionHelper(context, this);
        helper.prepare(false);
    }

    public FolderViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        // Uses the layout id given to the constructor; false leaves attaching the row to
        // RecyclerView.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(layoutRes, parent, false);
        return new FolderViewHolder(v);
    }


    public void bindItem(FolderViewHolder holder, final int position) {

        holder.folderName.setText(folders.get(position).name);
        // Marquee text only scrolls while its view is selected, so selection, marquee ellipsizing
        // and single-line are set together.
        holder.folderName.setSelected(true);
        holder.folderName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        holder.folderName.setSingleLine(true);
        holder.icon.setImageResource(R.drawable.folder1);

        try {
            // The folder name is passed as a selection argument, not written into the SQL text. A
            // null projection asks for all columns, newest DATE_TAKEN first, though only the count
            // is read.
            String selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
            String[] selectionArgs = new String[]{String.valueOf(folders.get(position).name)};
            Cursor c = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, MediaStore.Video.Media.DATE_TAKEN + " DESC");
            int length = c.getCount();

            holder.container.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The folder is looked up when the row is tapped, from the position captured
                    // when the row was bound.
                    ItemKey itemKey = folders.get(position);
                    selectedFolder = itemKey.name;
                    openFolder();
                }
            });

            // Singular only for exactly one: 1 gives "1 video", 0 gives "0 videos", 3 gives "3
            // videos".
            if (length == 1) holder.countText.setText(length + " video");
            else holder.countText.setText(length + " videos");

            c.close();

        } catch (Exception e) {
            // Any exception from the query is printed and swallowed so binding carries on, and the
            // count text keeps whatever it showed before.
            e.printStackTrace();
        }


    }

    // The helper calls back onItemAction with this action id
    private void openFolder() {
        helper.runAction(openAction, false);
    }


    @Override
    public void onItemAction(int i) {

        switch (i){
            case openAction:
                Intent intent = new Intent(context, FolderlistViewActivity.class);
                // Starting an activity from a context that is not an Activity requires a new task,
                // so this flag lets the call work with any context given.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The folder name goes out under the key "abc"; the screen that receives it must
                // read the same key.
                intent.putExtra("abc", selectedFolder);
                context.startActivity(intent);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public long getItemId(int position) {
        // Defers to RecyclerView's default, which gives no stable ids.
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The default returns one view type for every row, so all rows share one holder type.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns FolderViewHolder.
        bindItem((FolderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView icon;
        TextView folderName;
        TextView countText;

        public FolderViewHolder(View v) {
            super(v);
            container = v.findViewById(R.id.llmainadp);
            folderName = v.findViewById(R.id.txt_folder_name);
            icon = v.findViewById(R.id.img_folder_icon);
            countText = v.findViewById(R.id.txt_video_count);
        }
    }
}
