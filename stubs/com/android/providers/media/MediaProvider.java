/*
 * Stand-in for the device's media store (MediaProvider) and its media scanner, which Robolectric
 * lacks: a ContentProvider for the "media" authority over SQLite. On each query it re-scans the
 * video files under external storage (new files get rows, rows of deleted files go, changed files
 * are re-read) and answers content://media/external/video/media[/id] and
 * content://media/external/file[/id]. Width, height and duration come from the file's container
 * (isoparser). Deleting a row leaves the file alone.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieBox;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.boxes.TrackHeaderBox;
import com.googlecode.mp4parser.FileDataSourceImpl;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MediaProvider extends ContentProvider {
    private static final int ALL = 1;
    private static final int ITEM = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // Only external videos and files are matched; the real provider also serves images, audio,
        // the internal volume and more, which query rejects here.
        MATCHER.addURI("media", "external/video/media", ALL);
        MATCHER.addURI("media", "external/video/media/#", ITEM);
        // The real provider lists every file under this URI, not only videos; here it gives the
        // same video rows as the video URI.
        MATCHER.addURI("media", "external/file", ALL);
        MATCHER.addURI("media", "external/file/#", ITEM);
    }

    private static final Map<String, String> VIDEO_TYPES = Map.ofEntries(
            Map.entry("mp4", "video/mp4"), Map.entry("m4v", "video/x-m4v"),
            Map.entry("3gp", "video/3gpp"), Map.entry("3g2", "video/3gpp2"),
            Map.entry("mov", "video/quicktime"), Map.entry("mkv", "video/x-matroska"),
            Map.entry("webm", "video/webm"), Map.entry("avi", "video/avi"),
            Map.entry("wmv", "video/x-ms-wmv"), Map.entry("asf", "video/x-ms-asf"),
            Map.entry("flv", "video/x-flv"), Map.entry("mpg", "video/mpeg"),
            Map.entry("mpeg", "video/mpeg"), Map.entry("ts", "video/mp2ts"));

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // An in-memory database, so its rows are lost whenever the provider is created again; the
        // real media store keeps them.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " _display_name TEXT, title TEXT, _size INTEGER, date_modified INTEGER,"
                + " date_added INTEGER, datetaken INTEGER, width INTEGER, height INTEGER,"
                + " duration INTEGER, mime_type TEXT, bucket_id INTEGER,"
                + " bucket_display_name TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // The real provider does not scan on query; here every query first brings the table in
        // line with the disk.
        scan();
        if (MATCHER.match(uri) == ITEM) {
            selection = DatabaseUtils.concatenateWhere("_id=?", selection);
            selectionArgs = withId(uri, selectionArgs);
        } else if (MATCHER.match(uri) != ALL) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // The builder writes the selection as "WHERE (selection)", as the real provider does.
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("files");
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** An item's own mime type, as the real provider answers. */
    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case ITEM:
                return DatabaseUtils.stringForQuery(db, "SELECT mime_type FROM files WHERE _id=?",
                        new String[]{uri.getLastPathSegment()});
            case ALL:
                return "vnd.android.cursor.dir/video";
            default:
                return null;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) == ITEM) {
            selection = DatabaseUtils.concatenateWhere("_id=?", selection);
            selectionArgs = withId(uri, selectionArgs);
        }
        return db.delete("files", selection, selectionArgs);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The real provider accepts inserts; here they always throw.
        throw new UnsupportedOperationException("insert " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The same for updates, which the real provider accepts.
        throw new UnsupportedOperationException("update " + uri);
    }

    private static String[] withId(Uri uri, String[] selectionArgs) {
        String[] id = {uri.getLastPathSegment()};
        return selectionArgs == null ? id : DatabaseUtils.appendSelectionArgs(id, selectionArgs);
    }

    /** Brings the table in line with the video files on external storage, as the scanner does. */
    private synchronized void scan() {
        Map<String, File> onDisk = new HashMap<>();
        collect(Environment.getExternalStorageDirectory(), onDisk);
        Map<String, long[]> indexed = new HashMap<>();
        try (Cursor c = db.rawQuery("SELECT _data, _id, _size, date_modified FROM files", null)) {
            while (c.moveToNext()) {
                indexed.put(c.getString(0), new long[]{c.getLong(1), c.getLong(2), c.getLong(3)});
            }
        }
        db.beginTransaction();
        try {
            for (Map.Entry<String, long[]> row : indexed.entrySet()) {
                String[] id = {String.valueOf(row.getValue()[0])};
                File file = onDisk.remove(row.getKey());
                if (file == null) {
                    db.delete("files", "_id=?", id);
                } else if (file.length() != row.getValue()[1]
                        || file.lastModified() / 1000 != row.getValue()[2]) {
                    db.update("files", describe(file), "_id=?", id);
                }
            }
            for (File file : onDisk.values()) {
                ContentValues values = describe(file);
                values.put("date_added", System.currentTimeMillis() / 1000);
                db.insert("files", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void collect(File dir, Map<String, File> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, found);
            } else if (VIDEO_TYPES.containsKey(extension(child.getName()))) {
                found.put(child.getAbsolutePath(), child);
            }
        }
    }

    private static String extension(String name) {
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    private static ContentValues describe(File file) {
        String name = file.getName();
        File folder = file.getParentFile();
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        values.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        values.put("_size", file.length());
        values.put("date_modified", file.lastModified() / 1000);
        values.put("datetaken", file.lastModified());
        values.put("mime_type", VIDEO_TYPES.get(extension(name)));
        values.put("bucket_id", folder.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        values.put("bucket_display_name", folder.getName());
        values.putNull("width");
        values.putNull("height");
        values.putNull("duration");
        // Only ISO-based containers get width, height and duration here; the real scanner also
        // reads them from formats such as Matroska and WebM.
        readContainer(file, values);
        return values;
    }

    /**
     * Duration from the movie header, size from the video track; left null when unreadable.
     * Only files that open with an ISO "ftyp" box are parsed: isoparser never returns on others,
     * nor on a box that claims more bytes than the file holds, so the file's end ends the read.
     */
    public static void readContainer(File file, ContentValues values) {
        byte[] head = new byte[8];
        try (FileInputStream in = new FileInputStream(file)) {
            if (in.read(head) != 8
                    || !"ftyp".equals(new String(head, 4, 4, StandardCharsets.US_ASCII))) {
                return;
            }
        } catch (IOException e) {
            return;
        }
        try (IsoFile iso = new IsoFile(new FileDataSourceImpl(file) {
            @Override
            public synchronized int read(ByteBuffer buffer) throws IOException {
                int read = super.read(buffer);
                if (read < 0) {
                    throw new EOFException();
                }
                return read;
            }
        })) {
            MovieBox movie = iso.getMovieBox();
            MovieHeaderBox header = movie.getMovieHeaderBox();
            values.put("duration", header.getDuration() * 1000 / header.getTimescale());
            for (TrackBox track : movie.getBoxes(TrackBox.class)) {
                if ("vide".equals(track.getMediaBox().getHandlerBox().getHandlerType())) {
                    TrackHeaderBox trackHeader = track.getTrackHeaderBox();
                    values.put("width", (int) Math.round(trackHeader.getWidth()));
                    values.put("height", (int) Math.round(trackHeader.getHeight()));
                    break;
                }
            }
        } catch (Exception e) {
            // A broken file: no duration or size.
        }
    }
}
