/*
 * A single query against the external Files collection, MediaStore's table covering all file
 * types, turns a path into its row id, and the item Uri is built from that id.
 */
package org.syvitro.video.player.videoplayer.filemanager;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Looks up a file's MediaStore entry, for deleting through the content resolver.
 */
public final class MediaStoreUtil {

    private MediaStoreUtil() {
    }

    /**
     * The content Uri of the MediaStore row whose "_data" is path, such as
     * content://media/external/file/42, or null when MediaStore has no such row.
     */
    public static Uri getUriFromPath(final String path, Context context) {
        Uri filesUri = MediaStore.Files.getContentUri("external");
        Cursor cursor = context.getContentResolver().query(filesUri,
                new String[]{MediaStore.Files.FileColumns._ID},
                MediaStore.Files.FileColumns.DATA + " = ?", new String[]{path}, null);
        if (cursor == null) {
            return null;
        }
        try {
            // When several rows share the path, the first row returned is used.
            if (!cursor.moveToFirst()) {
                return null;
            }
            long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
            return ContentUris.withAppendedId(filesUri, id);
        } finally {
            cursor.close();
        }
    }
}
