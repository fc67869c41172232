package org.syvitro.video.player.videoplayer.filemanager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

/**
 * Starts deleting right after it is constructed. Progress and the final call go to listener.
 */
public final class DeleteFilesTask {

    public DeleteProgressListener listener;
    private final Context context;

    /**
     * @param context The context to work in.
     * @param files   A List of Files to delete. Can be files and directories, which are recursively deleted. Cannot be <code>null</code>.
     */
    public DeleteFilesTask(Context context, ArrayList<String> files) {
        this.context = context;


        final Bundle setupBundle = new Bundle();
        setupBundle.putStringArrayList("files", files);

        // Only "files" is put in the bundle, so the "id" read in deleteFiles is always 0.
        final DeleteTask deleteTask = new DeleteTask();
        // Started after the caller's current main-thread work, so the listener set right after
        // construction is in place before the background thread reads it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deleteTask.execute(setupBundle);
            }
        });
    }


    public final class DeleteTask extends AsyncTask<Bundle, Void, Integer> {

        private FileDeleter fileDeleter;
        ArrayList<String> files;

        @Override
        protected final Integer doInBackground(Bundle... args) {
            return deleteFiles(args);
        }

        /**
         * Runs on the main thread after all paths are processed, with finished true and no file.
         * listener must be set by then.
         */
        @Override
        public final void onPostExecute(final Integer toastId) {

            // finished.
            listener.onProgress(null, 0, 0, true);
        }

        private Integer deleteFiles(Bundle... args) {

            final int resId = args[0].getInt("id");
            files = args[0].getStringArrayList("files");

            fileDeleter = new FileDeleter(listener);

            final FileDeleter fileDeleter = this.fileDeleter;
            final ArrayList<String> filePaths = files;

            try {
                fileDeleter.running = true;
                // run() is called directly, so counting happens on this background thread and the
                // totals are stored before any deletion starts.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int fileCount = 0;
                        int folderCount = 0;
                        try {
                            for (int i = 0; i < filePaths.size(); i++) {

                                File file = new File(filePaths.get(i));

                                // Index 0 holds files and index 1 holds folders. A shorter array
                                // adds nothing.
                                int t_f[] = fileDeleter.properties.countFiles(filePaths.get(i));

                                if (t_f.length > 0) {
                                    fileCount += t_f[0];
                                }

                                if (t_f.length > 1) {
                                    folderCount += t_f[1];
                                }
                            }
                        } catch (Exception e) {
                            // Keep the totals counted so far.
                        }

                        fileDeleter.fileCount = fileCount;
                        fileDeleter.folderCount = folderCount;
                        fileDeleter.running = false;
                    }
                }).run();

                Log.d("Total files and Folders", "Folders :- " + fileDeleter.folderCount + " Files :- " + fileDeleter.fileCount);
            } catch (Exception e) {

            }

            // Paths are deleted in list order. An exception from one path ends the loop and leaves
            // later paths untouched.
            for (int i = 0; i < filePaths.size(); i++) {

                File file = new File(filePaths.get(i));

                try {
                    fileDeleter.deleteRecursive(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Delete", "Got exception checkout :- " + e.getMessage());
                    // Stop deleting after the first failure
                    break;
                }
            }
            return resId;
        }
    }

    public interface DeleteProgressListener {
        public void onProgress(File file, int total, int done, boolean finished);
    }

}
