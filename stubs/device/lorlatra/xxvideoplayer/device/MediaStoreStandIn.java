// Stand-in for the device's media store (authority "media"): it serves the video files found
// under one folder, as the device's scanner would, from an in-memory SQLite table. Each query
// first forgets the files that are gone and adds the ones that have come.
package lorlatra.xxvideoplayer.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.Locale;

public class MediaStoreStandIn extends ContentProvider {
    private static final String[] VIDEO_EXTENSIONS = {"mp4", "mkv", "3gp", "avi", "webm", "mov", "m4v", "flv", "wmv", "ts", "mpg", "mpeg"};
    private static File root;
    private SQLiteDatabase db;

    /** Registers the stand-in over the video files under folder. */
    public static void register(File folder) {
        root = folder;
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
                + " _size INTEGER, bucket_id INTEGER, bucket_display_name TEXT, datetaken INTEGER)");
        return true;
    }

    private void scan() {
        try (Cursor rows = db.query("video", new String[]{"_data"}, null, null, null, null, null)) {
            while (rows.moveToNext()) {
                if (!new File(rows.getString(0)).exists())
                    db.delete("video", "_data = ?", new String[]{rows.getString(0)});
            }
        }
        scan(root);
    }

    private void scan(File folder) {
        File[] files = folder.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
            } else if (isVideo(file.getName())) {
                ContentValues values = new ContentValues();
                values.put("_data", file.getAbsolutePath());
                values.put("_display_name", file.getName());
                values.put("_size", file.length());
                values.put("bucket_id", folder.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
                values.put("bucket_display_name", folder.getName());
                values.put("datetaken", file.lastModified());
                db.insertWithOnConflict("video", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
    }

    private static boolean isVideo(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        for (String videoExtension : VIDEO_EXTENSIONS) {
            if (videoExtension.equals(extension))
                return true;
        }
        return false;
    }

    /**
     * Every uri is answered from the one video table here, whatever its path, while the device's
     * media store serves separate images, audio and files tables by uri.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        scan();
        return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** By id on a video's own uri, else by the selection (as on the files uri). */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+"))
            return db.delete("video", "_id = ?", new String[]{last});
        return db.delete("video", selection, selectionArgs);
    }

    /**
     * No MIME type for any uri here; the device's media store names one for its uris.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Inserts and updates fail here, while the device's media store accepts both from callers
     * allowed to write.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the media store stand-in only scans");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the media store stand-in only scans");
    }
}
