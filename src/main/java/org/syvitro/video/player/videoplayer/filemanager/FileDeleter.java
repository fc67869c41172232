/*
 * Deletes files and folder trees on disk, first removing each deleted file's rows from MediaStore
 * and its entries in the app's recent and favorite lists. DeleteFilesTask creates a new instance
 * for each run and fills fileCount through properties.countFiles before calling deleteRecursive.
 * The listener then gets a progress call for each file removed inside a directory and for each
 * directory removed, with fileCount as the total. Only deletedCount changes while deleting.
 */
package org.syvitro.video.player.videoplayer.filemanager;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

import org.syvitro.video.player.videoplayer.AppController;

final class FileDeleter {

    final FileProperties properties;
    boolean running = false;
    ArrayList<File> files;
    ArrayList<String> paths;
    int fileCount = 0;
    int deletedCount = 0;
    int folderCount = 0;
    boolean ready = true;
    private DeleteFilesTask.DeleteProgressListener listener;

    public FileDeleter(DeleteFilesTask.DeleteProgressListener listener) {
        this.listener = listener;
        properties = new FileProperties();
        files = new ArrayList<>();
        paths = new ArrayList<>();
    }

    /**
     * A plain file is deleted without a progress call. A directory is walked child by child and
     * then removed once it is empty, which reports it with the running deletedCount.
     */
    public final void deleteRecursive(File file) {
        if (file.exists() && file.isFile()) {
            deleteFromMediaStore(file);
            file.delete();
        } else if (file.exists() && file.isDirectory()) {
            String[] contentFiles = file.list();
            // list() returns null when the directory cannot be read. In that case neither branch
            // runs, and only the final exists/delete step is tried.
            if (contentFiles != null && contentFiles.length == 0) file.delete();
            else if (contentFiles != null && contentFiles.length > 0) {
                for (int n = 0; n < contentFiles.length; n++) {
                    File cfile = new File(file.getAbsolutePath() + "/" + contentFiles[n]);
                    if (cfile.isDirectory()) {
                        deleteRecursive(cfile);

                    } else if (cfile.isFile()) {

                        // The count rises before the delete call, so a file that fails to delete
                        // still advances done.
                        deletedCount++;
                        deleteFromMediaStore(cfile);
                        cfile.delete();
                        notifyProgress(cfile, deletedCount);
                    }

                }
            }
            if (file.exists()) {
                if (file.delete()) {
                    notifyProgress(file, deletedCount);
                }

            }
        }
    }

    /**
     * Progress reports carry fileCount as the total, which stays 0 unless counting ran first.
     */
    private void notifyProgress(File file, int deletedCount) {
        int tot = fileCount;
        if (listener != null)
            listener.onProgress(file, tot, deletedCount, false);

    }

    private static void deleteFromMediaStore(final File file) {
        final ContentResolver resolver = AppController.getInstance().getApplicationContext().getContentResolver();

        try {
            AppController.deleteFromRecentIfExist(file.getPath());
        } catch (Exception e) {
            e.printStackTrace();

        }

        try {
            AppController.deleteFromFavIfExist(file.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Rows are matched on the DATA column by path. The canonical path is tried first because
        // it resolves links and ".." segments. The absolute path is tried only when nothing
        // matched and the two strings differ.
        String path = null;
        try {
            path = file.getCanonicalPath();
        } catch (Exception e) {
            path = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        int n = resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{path});
        if (n == 0) {
            // Retry with the absolute path if it differs from the canonical one
            String canonicalPath = file.getAbsolutePath();
            if (!canonicalPath.equals(path)) {
                resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
            }
        }
    }


}
