/*
 * Shows a properties dialog for one or more files and computes their sizes and counts. For one
 * file the dialog fills in the name, path, modified date, video resolution from
 * MediaMetadataRetriever and play length from MediaPlayer; for several files it shows the item
 * count. In both cases the total size is summed on an AsyncTask and written into the view and
 * sizeText when done. countFiles, which DeleteFilesTask reaches through FileDeleter, keeps running
 * totals in the instance fields rather than per call.
 */
package org.syvitro.video.player.videoplayer.filemanager;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import org.syvitro.video.player.videoplayer.Utils.MediaUtils;
import org.syvitro.video.player.videoplayer.pro.R;

public final class FileProperties {
    /**
     * Holds the last size text shown. It is reset to "Calculating" before each size task and
     * replaced by the formatted total when the task finishes.
     */
    String sizeText = "Calculating";
    int fileCount = 0;
    int folderCount = 0;
    /**
     * Holds the array countFiles last returned. It is left unchanged when a count throws, so a
     * failing call returns the previous totals.
     */
    int t_f[] = new int[2];
    private AsyncTask<Void, Void, Long> sizeTask;

    public final void showProperties(final Context c, final ArrayList<File> fileitems, final FileProperties.DismissCallback callback) {


        final Dialog dialog = new Dialog(c);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.propertydialog);


        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        dialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
        dialog.show();
        // The callback runs on every dismissal, whether from the cancel text or from a back press,
        // since the dialog is cancelable.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dlg) {
                callback.onDismissed();
            }
        });


        TextView cancel_multiplefile = (TextView) dialog.findViewById(R.id.multplefile_dialog_cancel);

        cancel_multiplefile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });


        LinearLayout singlefiel_layout = (LinearLayout) dialog.findViewById(R.id.singlefile_property_layout);
        LinearLayout multiplefile_layout = (LinearLayout) dialog.findViewById(R.id.multiplefile_property_layout);

        // Exactly one item gets the detailed layout. Zero or several items get the summary layout,
        // so an empty list shows "0 videos".
        if (fileitems.size() == 1) {

            singlefiel_layout.setVisibility(View.VISIBLE);
            multiplefile_layout.setVisibility(View.GONE);

            TextView file_name = (TextView) dialog.findViewById(R.id.file_name);
            TextView file_path = (TextView) dialog.findViewById(R.id.file_path);
            TextView file_size = (TextView) dialog.findViewById(R.id.file_size);
            TextView file_modified = (TextView) dialog.findViewById(R.id.file_modified);
            TextView file_resolution = (TextView) dialog.findViewById(R.id.file_resolution);
            TextView file_length = (TextView) dialog.findViewById(R.id.file_length);

            File file = fileitems.get(0);

            file_name.setText(file.getName());
            file_path.setText(file.getPath());

            // The size task starts before the slower metadata reads below, which run on the
            // calling thread.
            updateSizeAsync(fileitems, file_size);
            try {
                file_modified.setText(MediaUtils.reformatDateString(new Date(file.lastModified()).toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
            try {
                // Any failure to open the source, such as a non-video file, leaves the resolution
                // text unchanged, and release runs in every case.
                retriever.setDataSource(c, android.net.Uri.parse(file.getAbsolutePath()));
                try {
                    String width = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String height = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    if (width != null && height != null) {
                        file_resolution.setText(width + " x " + height);
                    }
                } catch (Exception ignored) {
                }
                retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            } catch (Exception ignored) {
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }

            try {
                // MediaPlayer.create returns null when the source cannot be prepared. The
                // resulting exception lands in the catch and shows "Unknown".
                android.media.MediaPlayer m_mp = android.media.MediaPlayer.create(c, android.net.Uri.parse(file.getAbsolutePath()));
                long duration = m_mp.getDuration();
                // Example: 3,725,000 ms gives 3725 s, which splits into 1 h, 2 min and 5 s and
                // shows as "01:02:05". 125,000 ms has no hours and shows as "02:05".
                long Duration = duration / 1000;

                int seconds = (int) (Duration % 60);
                int minutes = (int) ((Duration / 60) % 60);
                int hours = (int) (Duration / 3600);
                if (hours > 0) {

                    file_length.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
                } else {
                    file_length.setText(String.format("%02d:%02d", minutes, seconds));
                }

                m_mp.release();
            } catch (Exception e) {
                file_length.setText("Unknown");
            }


        } else {

            singlefiel_layout.setVisibility(View.GONE);
            multiplefile_layout.setVisibility(View.VISIBLE);
            TextView multiplefile_count = (TextView) dialog.findViewById(R.id.total_multiplefile_contain);
            TextView multiplefile_size = (TextView) dialog.findViewById(R.id.total_file_size);


            multiplefile_count.setText(fileitems.size() + " videos");


            updateSizeAsync(fileitems, multiplefile_size);
        }
    }

    /**
     * Sums file lengths, recursing into subdirectories. Any exception, such as listFiles returning
     * null for an unreadable folder, stops the walk at that level and returns the bytes summed so
     * far. A missing path returns 0.
     */
    public static long computeSize(File f) {
        long size = 0;
        try {
            if (f.isDirectory()) {
                for (File cur : f.listFiles()) {
                    if (cur.isFile())
                        size += cur.length();
                    else {
                        size += computeSize(cur);
                    }
                }
            }
            if (f.isFile()) {
                size += f.length();
            }
        } catch (Exception e) {

        }

        return size;
    }

    public static String formatSize(long size) {
        if (size <= 0) return "0 B";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // digitGroups is the power of 1024 at or below size. For 1536 it is 1, so 1536/1024 prints
        // "1.5 KB"; for 5,000,000 it is 2, which prints "4.77 MB".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.##").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Counts files and subfolders below path; the starting folder itself is not counted, and a
     * plain file counts as one file. Example on a fresh instance: folder A holding file x and
     * subfolder B with files y and z returns {3, 1}. The totals are added to the instance fields,
     * so a second call on the same instance adds to the counts of the first.
     */
    public final int[] countFiles(String path) {

        try {

            final File file = new File(path);

            if (file.isDirectory()) {
                for (File child : file.listFiles()) {


                    if (child.isFile())
                        fileCount += 1;
                    else {
                        folderCount += 1;
                        // The recursive call updates the same fields, so its returned array is not
                        // needed.
                        countFiles(child.getPath());
                    }

                }
            } else
                fileCount += 1;

            t_f = new int[]{fileCount, folderCount};

        } catch (Exception e) {
            e.printStackTrace();

        }
        return t_f;
    }

    private void updateSizeAsync(final ArrayList<File> files, final TextView sizeView) {
        // Cancelling interrupts the earlier task, and AsyncTask then skips that task's
        // onPostExecute, so an older total never overwrites a newer one.
        if (sizeTask != null && sizeTask.getStatus() == AsyncTask.Status.RUNNING) {
            sizeTask.cancel(true);
        }
        sizeTask = new AsyncTask<Void, Void, Long>() {

            @Override
            protected void onPostExecute(Long result) {
                super.onPostExecute(result);

                try {
                    if (sizeView != null) {
                        sizeView.setText(formatSize(result));
                    }

                    sizeText = formatSize(result);
                } catch (Exception ignored) {
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                sizeText = "Calculating";
                if (sizeView != null) {
                    sizeView.setText("Calculating");
                }
            }

            @Override
            protected Long doInBackground(Void... p1) {
                long size = 0;

                for (File f : files) {
                    size += computeSize(f);
                }

                return size;
            }
        };
        sizeTask.execute();
    }

    public interface DismissCallback {
        public void onDismissed();

    }
}
