/*
 * Shows a non-cancelable window that tracks a running delete and updates it from progress reports.
 * The constructor builds the window and installs progressListener as DeleteDialog's static
 * listener, so reports that DeleteDialog forwards arrive here. The final report closes the window.
 * Both the final report and the cancel button go through dismiss(), which checks first that the
 * activity is not finishing and that the window is showing.
 */
package org.syvitro.video.player.videoplayer.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import org.syvitro.video.player.videoplayer.pro.R;

public final class DeleteProgressDialog {
    TextView nameText;
    TextView countText;
    TextView pathText;
    TextView currentItemText;
    TextView progressCountText;
    ProgressBar progressBar;
    Activity activity;
    Dialog dialog;
    /**
     * Installed in DeleteDialog.progressListener by the constructor, replacing any listener an
     * earlier progress dialog installed.
     */
    DeleteDialog.ProgressListener progressListener = new DeleteDialog.ProgressListener() {
        @Override
        public void onProgress(final File currentFile, final int total, final int progress, boolean doneDeleting) {
            // The final report closes the dialog. Other reports update the texts only when a
            // current file is given; they come from the deleting thread, so the views are set on
            // the UI thread.
            if (doneDeleting) {
                dismiss();
            } else {
                if (currentFile != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Name, path, count and progress all come from the report itself, so
                            // each update fully replaces what the previous one showed.
                            nameText.setText("" + currentFile.getName());
                            countText.setText(total + " item(s)");
                            pathText.setText("" + currentFile.getPath());
                            currentItemText.setText("" + currentFile.getName());
                            progressCountText.setText(progress + "/" + total);
                            // Integer percent of items done. For example, progress 3 of total 8
                            // gives 300 / 8 = 37, and the count text reads 3/8.
                            int percent = (progress * 100) / total;
                            progressBar.setProgress(percent);
                        }
                    });
                }
            }
        }
    };
    private TextView sizeText;
    private Button cancelButton;

    public DeleteProgressDialog(Activity activity, String title) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.copy_dialog_layout);
        dialog.setTitle(title);
        // The back key and outside touches don't close it; only the cancel button or the final
        // report do.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
        // This must happen before the delete task reports. Otherwise its reports find no listener,
        // or one left by an older progress dialog.
        DeleteDialog.progressListener = progressListener;
        nameText = (TextView) dialog.findViewById(R.id.copy_item_name);
        countText = (TextView) dialog.findViewById(R.id.total_item);
        sizeText = (TextView) dialog.findViewById(R.id.total_size);
        pathText = (TextView) dialog.findViewById(R.id.from_path);
        currentItemText = (TextView) dialog.findViewById(R.id.current_progress_item);
        progressCountText = (TextView) dialog.findViewById(R.id.total_progress_count);
        progressBar = (ProgressBar) dialog.findViewById(R.id.copy_progressbar);
        cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

// Only closes the window; this listener does not touch the delete task.
dismiss();            }
        });
    }

    /**
     * Does nothing once the window is gone or the activity is finishing, and any exception from
     * dismissing is ignored, so repeated calls are harmless.
     */
    public final void dismiss() {
        try {
            if (!activity.isFinishing() && dialog.isShowing()){
                dialog.dismiss();
            }
        } catch (Exception ignore) {
        }

    }
}
