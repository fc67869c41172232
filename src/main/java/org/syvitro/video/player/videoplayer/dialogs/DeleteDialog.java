/*
 * Asks the user to confirm deleting a list of file paths, then uses the parent folder of the first
 * path to decide whether deletion may go ahead or storage access must be requested first. When it
 * may go ahead, it opens a DeleteProgressDialog and builds a DeleteFilesTask. The
 * DeleteProgressDialog constructor stores its listener in the static progressListener. The task's
 * progress reports are forwarded to that listener and, on the final report, to
 * callback.onDeleted(). The cancel button closes the dialog and calls callback.onCancel(). The
 * callback field is read only when a button is pressed, so it can be set any time before that.
 */
package org.syvitro.video.player.videoplayer.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import java.io.File;
import java.util.ArrayList;

import org.syvitro.video.player.videoplayer.filemanager.ContextHolder;
import org.syvitro.video.player.videoplayer.filemanager.DeleteFilesTask;
import org.syvitro.video.player.videoplayer.filemanager.FileUtil;
import org.syvitro.video.player.videoplayer.filemanager.OpenDocumentTreeAction;
import org.syvitro.video.player.videoplayer.pro.R;

public final class DeleteDialog {

    /**
     * Static, so every DeleteDialog shares it. Each DeleteProgressDialog constructor overwrites
     * it, so only the latest one receives forwarded reports. While it is null, reports are not
     * forwarded.
     */
    static ProgressListener progressListener;
    /**
     * Optional; each use checks for null. It is told when the final progress report arrives or
     * when the user cancels.
     */
    public DeleteCallback callback;
    Activity activity;
    /**
     * The confirmation dialog built by the latest confirmDelete call; both button listeners read
     * this field when clicked.
     */
    Dialog dialog;

    public DeleteDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only the first entry's parent folder is checked for write access, so the check covers the
     * other paths only when they sit in the same folder.
     */
    public final void confirmDelete(final ArrayList<String> filePath) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
            }
        });

        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        Button delete = (Button) dialog.findViewById(R.id.remove);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // An empty list does nothing and leaves the confirmation dialog open.
                if (filePath.size() > 0) {
                    try {
                        // 0 and 1: files can be deleted, 2: write access to the SD card has to be granted first
                        int permissionStatus = 0;
                        ContextHolder mContextHolder = new ContextHolder(activity);
                        // For a path such as dir/clip.mp4, this is dir; write access is judged on
                        // this folder, not on the file.
                        File file = new File(filePath.get(0)).getParentFile();
                        boolean aboveLolipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
                        boolean onExtStorage = FileUtil.isOnExternalStorage(file, activity);
                        // On Lollipop and later, a folder on external storage is judged by
                        // canWriteExternal. If that fails, an access prompt is shown and the
                        // status becomes 2. A missing or non-directory folder skips the check and
                        // keeps status 0.
                        if (aboveLolipop && onExtStorage) {
                            if (!file.exists() || !file.isDirectory()) {
                                permissionStatus = 0;
                            } else if (!FileUtil.canWriteExternal(file, activity)) {
                                String extSdCardPath = file.getPath();
                                // The prompt's text is built as first summary + folder path +
                                // second summary, shown under a step image. Its positive button
                                // runs OpenDocumentTreeAction with the ContextHolder.
                                MaterialDialog.Builder builder = new MaterialDialog.Builder(mContextHolder.context);
                                builder.theme(Theme.DARK);
                                builder.title(R.string.needsaccess);
                                LayoutInflater layoutInflater = (LayoutInflater) mContextHolder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View accessView = layoutInflater.inflate(R.layout.lexadrawer, null);
                                builder.customView(accessView, true);
                                TextView textView = (TextView) accessView.findViewById(R.id.description);
                                textView.setText(mContextHolder.context.getResources().getString(R.string.needsaccesssummary) + extSdCardPath + mContextHolder.context.getResources().getString(R.string.needsaccesssummary1));
                                ImageView imageView = (ImageView) accessView.findViewById(uk.co.chrisjenx.calligraphy.R.id.icon);
                                imageView.setImageResource(R.drawable.sd_operate_step);

                                builder.positiveText(R.string.open);
                                builder.negativeText(android.R.string.cancel);
                                builder.positiveColor(Color.parseColor("#039BE5"));
                                builder.negativeColor(Color.RED);
                                builder.callback(new OpenDocumentTreeAction(mContextHolder));
                                builder.build().show();
                                permissionStatus = 2;
                            } else {
                                permissionStatus = 1;
                            }
                        } else if ((Build.VERSION.SDK_INT == 19 && FileUtil.isOnExternalStorage(file, activity)) || FileUtil.canWriteFile(new File(file, "DummyFile"))) {
                            permissionStatus = 1;
                        }
                        // Status 2 means the access prompt was just shown, so no progress dialog
                        // or task is created and a toast asks for permission instead.
                        if (permissionStatus != 2) {
                            if (permissionStatus == 1 || permissionStatus == 0) {
                                // Created before the task's listener is set, because its
                                // constructor installs the static progressListener that the task's
                                // reports are forwarded to.
                                DeleteProgressDialog progressDialog = new DeleteProgressDialog(activity, "Deleting Files");
                                final DeleteFilesTask deleteFilesTask = new DeleteFilesTask(activity, filePath);
                                deleteFilesTask.listener = new DeleteFilesTask.DeleteProgressListener() {
                                    @Override
                                    public void onProgress(File currentFile, int total, int progress, boolean doneDeleting) {
                                        if (progressListener != null) {
                                            progressListener.onProgress(currentFile, total, progress, doneDeleting);
                                        }

                                        // Only the final report triggers onDeleted; intermediate
                                        // reports reach the progress dialog alone.
                                        if (doneDeleting) {
                                            if (callback != null) {
                                                callback.onDeleted();
                                            }
                                        }
                                    }
                                };
                                // Shown only while the hosting activity is not finishing and the
                                // dialog is not already on screen.
                                if (!progressDialog.activity.isFinishing() && !progressDialog.dialog.isShowing()) {
                                    progressDialog.dialog.show();
                                }
                            }
                        } else {
                            Toast.makeText(activity, "Please give a permission for file operation", Toast.LENGTH_SHORT).show();
                        }
                        // Reached in every outcome except an exception, which the catch reports
                        // in a toast, leaving this dialog open.
                        dialog.dismiss();
                    } catch (Exception ignore) {
                        // Any exception from the steps above, such as a FileUtil call or a view
                        // lookup, ends here; the user can press delete again.
                        Toast.makeText(activity, "Can't delete files. Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Dismisses before notifying, so onCancel runs with the confirmation dialog
                // already closed.
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }


    /**
     * Called with each progress report of a delete; doneDeleting is true on the last one.
     */
    public interface ProgressListener {
        void onProgress(final File currentFile, final int total, final int progress, boolean doneDeleting);
    }

    /**
     * onDeleted follows the final progress report, and onCancel follows the cancel button.
     */
    public interface DeleteCallback {
        void onDeleted();

        void onCancel();
    }
}
