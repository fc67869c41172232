/*
 * Checks for and performs writes and deletes on files, falling back to the Storage Access
 * Framework for removable storage. Storage roots are derived from the app's external files
 * directories. A file under one of these roots is mapped to a DocumentFile by walking down from
 * the tree URI held by AppController, creating missing folders and the file along the way.
 * canWriteExternal probes a folder by creating a test file with these helpers and then deleting
 * it.
 */
package org.syvitro.video.player.videoplayer.filemanager;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.syvitro.video.player.videoplayer.AppController;

public abstract class FileUtil {

    public static boolean enabled = true;

    /**
     * Opening in append mode creates a missing file without truncating an existing one. Whether
     * the file existed before is recorded first, so a file made only by this probe is removed
     * again.
     */
    public static final boolean canWriteFile(final File file) {
        boolean result = false;
        try {
            boolean exists = file.exists();

            // Try the normal way
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file, true);
            } catch (FileNotFoundException e) {
                return false;
            } finally {
                try {
                    if (out != null) out.close();
                } catch (IOException e) { /* ignore */ }


            }
            result = file.canWrite();

            // Ensure that the file is not created during this process.
            if (!exists)
                file.delete();

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Returns false for null, for a missing path or for a path that is not a directory. The normal
     * write is tried first. Otherwise getDocumentFile creates the test file through SAF, and the
     * result needs both a writable document and the file then being visible on disk.
     */
    public static final boolean canWriteExternal(final File mediaFile, final Context context) {
        if (mediaFile == null) return false;
        boolean result = false;

        // mediaFile needs to be a directory
        if (!mediaFile.exists() || !mediaFile.isDirectory())
            return false;

        // Create dummy name
        File testFile;
        // The numeric suffix is raised until the name is free, so an existing file is never used
        // as the probe.
        int suffixCount = 0;
        do {
            suffixCount++;
            String testName = "AugendiagnoseDummyFile" + suffixCount;
            testFile = new File(mediaFile, testName);
        } while (testFile.exists());

        // Try the normal way
        if (canWriteFile(testFile)) return true;

        // Try with Storage Access Framework.
        android.support.v4.provider.DocumentFile document = getDocumentFile(testFile, context);
        if (document == null) return false;

        if (document.canWrite() && testFile.exists()) result = true;

        // Ensure that the file is not created during this process.
        deleteWithFallback(testFile, context);

        return result;
    }

    /**
     * Succeeds if the recursive delete or a second plain delete succeeds. Otherwise, Lollipop and
     * later use SAF for files on a removable root, KitKat deletes the MediaStore entry for the
     * path, and every case after the first check reports whether the file is gone.
     */
    private static boolean deleteWithFallback(final File file, final Context context) {
        // First try the normal deletion.
        boolean fileDelete = deleteRecursively(file, context);
        if (file.delete() || fileDelete) return true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isOnExternalStorage(file, context)) {
            // Try with Storage Access Framework.
            android.support.v4.provider.DocumentFile document = getDocumentFile(file, context);
            return document.delete();

        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            final ContentResolver resolver = context.getContentResolver();


            try {
                Uri uri = MediaStoreUtil.getUriFromPath(file.getAbsolutePath(), context);

                // Delete the file entry from MediaStore
                resolver.delete(uri, null, null);

            } catch (Exception e) {

                Log.e("FileUtil", "Error when deleting file " + file.getAbsolutePath(), e);
                return false;
            }

            return !file.exists();
        } else {
            return !file.exists();
        }
    }

    /**
     * Deletes children depth-first before the folder. The result reports only whether the folder
     * or file itself was removed, not its children.
     */
    private static boolean deleteRecursively(final File file, final Context context) {
        if (file == null) return false;

        if (file.isDirectory()) {
            File[] List = file.listFiles();

            // To delete all files in the Folder
            for (File aList : List) {
                deleteRecursively(aList, context);
            }

            // To delete Folder
            return file.delete();
        } else {


            return file.delete();
        }
    }

    /**
     * Example: a secondary files dir "/storage/sdcard1/Android/data/<pkg>/files/external" yields
     * the root "/storage/sdcard1". The primary volume's own dir is skipped, so only secondary
     * volumes are listed; if none is found, the fixed fallback path is returned.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String[] getExternalStorageRoots(final Context context) {
        List<String> results = new ArrayList<String>();

        for (File file : ContextCompat.getExternalFilesDirs(context, "external")) {
            if (file != null && !file.equals(context.getExternalFilesDir("external"))) {
                int index = file.getAbsolutePath().lastIndexOf("/Android/data");
                if (index < 0) {
                    Log.w("FileUtil", "Unexpected external file dir: " + file.getAbsolutePath());
                } else {
                    String path = file.getAbsolutePath().substring(0, index);

                    try {
                        path = new File(path).getCanonicalPath();
                    } catch (IOException e) {
                        // Keep non-canonical path.
                    }
                    results.add(path);
                }
            }
        }

        if (results.isEmpty()) { // Full fallback
            results.add("/storage/sdcard1");
        }

        return results.toArray(new String[0]);
    }

    /**
     * Returns the first root that is a string prefix of the canonical path, or null if none
     * matches or the path cannot be resolved.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String findStorageRoot(final File mediaFile, final Context context) {
        String[] storageRoots = getExternalStorageRoots(context);
        for (int i = 0; i < storageRoots.length; i++) {
            try {
                if (mediaFile.getCanonicalPath().startsWith(storageRoots[i])) {
                    return storageRoots[i];
                }
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isOnExternalStorage(final File file, final Context context) {
        return findStorageRoot(file, context) != null;
    }

    /**
     * Returns null when the file is on no known root, its path cannot be resolved, AppController
     * holds no tree URI, or a missing folder or file on the way cannot be created.
     */
    private static android.support.v4.provider.DocumentFile getDocumentFile(final File file, final Context context) {
        String storageRoot = findStorageRoot(file, context);
        if (storageRoot == null) return null;

        // Path relative to the storage root
        String relativePath = null;
        boolean isRootUri = false;
        // An IOException gives null, but any other exception is treated as the root itself, so the
        // tree's root document is returned.
        try {
            String fullPath = file.getCanonicalPath();

            // Example: root "/storage/sdcard1" and file "/storage/sdcard1/Movies/a.mp4" give
            // relativePath "Movies/a.mp4"; the +1 drops the separator.
            if (!storageRoot.equals(fullPath)) {
                relativePath = fullPath.substring(storageRoot.length() + 1);
            } else {
                isRootUri = true;
            }
        } catch (IOException e) {
            return null;
        } catch (Exception f) {
            // continue
            isRootUri = true;
        }


        String rootUri = AppController.getDocumentsUri();

        final Uri treeUri;
        if (rootUri != null) treeUri = Uri.parse(rootUri);
        else treeUri = null;

        if (treeUri == null) {
            return null;
        }

        android.support.v4.provider.DocumentFile document = null;
        // The root DocumentFile is built only on Lollipop and later, from the top document of the
        // stored tree URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            document = new android.support.v4.provider.TreeDocumentFile(null, context, getDocumentUri(treeUri));

        // The root itself needs no walk. Otherwise each path segment is matched by name among the
        // children, and a segment not found is created: a directory, or a file for the last
        // segment.
        if (isRootUri) return document;
        String[] parts = relativePath.split("\\/");
        for (int i = 0; i < parts.length; i++) {
            android.support.v4.provider.DocumentFile nextDocument = null;
            android.support.v4.provider.DocumentFile[] childDocuments = document.listFiles();
            for (android.support.v4.provider.DocumentFile doc : childDocuments) {
                if (parts[i].equals(doc.getName())) {
                    nextDocument = doc;
                    break;
                }
            }
            if (nextDocument == null) {
                if (i < parts.length - 1) {
                    nextDocument = document.createDirectory(parts[i]);
                } else {
                    nextDocument = document.createFile("image", parts[i]);
                }
                if (nextDocument == null) return null;
            }
            document = nextDocument;
        }
        return document;
    }

    /**
     * Turns a tree URI into the URI of the tree's top document, which TreeDocumentFile needs as
     * its starting point.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Uri getDocumentUri(Uri treeUri) {
        return DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));
    }

}
