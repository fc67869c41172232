/*
 * Checks deleting a folder tree, both through the DeleteDialog flow a screen uses and through
 * DeleteFilesTask directly. The dialog path confirms, shows a progress dialog fed by the task and
 * calls back onDeleted when done. The task path reports each removed file or folder to a listener
 * with the count and total, then once more with finished set. Both tests build the Trip folder on
 * the test card with putVideo.
 */
package org.syvitro.video.player.videoplayer.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.AppTestBase;
import org.syvitro.video.player.videoplayer.MainActivity;
import org.syvitro.video.player.videoplayer.Model.ResumeVideoModel;
import org.syvitro.video.player.videoplayer.Model.VideoDetailModel;
import org.syvitro.video.player.videoplayer.dialogs.DeleteDialog;
import org.syvitro.video.player.videoplayer.pro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DeleteFilesTaskTest extends AppTestBase {

    @Test
    public void aFolderIsDeletedFileByFileAgainstItsTreeTotalWithItsEntries() throws Exception {
        File trip = new File(card, "Trip");
        putVideo("clip_a.mp4", "Trip", "a.mp4", 0);
        putVideo("clip_b.mp4", "Trip", "b.mp4", 0);
        // c.mp4 sits one level deeper, in Trip/day2, so the deletion must recurse; its favourite
        // and recent entries are the ones checked afterwards.
        File nested = putVideo("clip_b.mp4", "Trip/day2", "c.mp4", 0);
        VideoDetailModel fav = new VideoDetailModel();
        fav.setPath(nested.getPath());
        AppController.addVideoInFav(fav);
        ResumeVideoModel recent = new ResumeVideoModel();
        recent.setPath(nested.getPath());
        AppController.addImageInRecent(recent);
        MainActivity main = start(MainActivity.class, new Intent());

        // A one-element array lets the anonymous callback set a flag that the waitFor lambda can
        // read.
        boolean[] deleted = {false};
        DeleteDialog delete = new DeleteDialog(main);
        delete.callback = new DeleteDialog.DeleteCallback() {
            @Override
            public void onDeleted() {
                deleted[0] = true;
            }

            @Override
            public void onCancel() {
            }
        };
        delete.confirmDelete(new ArrayList<>(Collections.singletonList(trip.getPath())));
        ShadowDialog.getLatestDialog().findViewById(R.id.remove).performClick();
        // Taken right after the remove click, while the newest dialog is the progress one, so it
        // can still be inspected after it closes.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> deleted[0]);

        assertFalse(trip.exists());
        assertFalse(progress.isShowing());
        // The total counts the three video files in the tree, not the folders, and the final
        // readout is 3/3 at 100 percent.
        assertEquals("3 item(s)", ((TextView) progress.findViewById(R.id.total_item)).getText().toString());
        assertEquals("3/3", ((TextView) progress.findViewById(R.id.total_progress_count)).getText().toString());
        assertEquals(trip.getPath(), ((TextView) progress.findViewById(R.id.from_path)).getText().toString());
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.copy_progressbar)).getProgress());
        assertFalse(AppController.isVideoInFav(nested.getPath()));
        assertNull(AppController.getRecentlyPlayedModel(nested.getPath()));
    }

    @Test
    public void progressReachesTheListenerSetAfterTheTaskIsMade() throws Exception {
        File trip = new File(card, "Trip");
        putVideo("clip_a.mp4", "Trip", "a.mp4", 0);
        List<String> reports = Collections.synchronizedList(new ArrayList<>());
        // The task is never started by a separate call here, yet it runs and reports.
        DeleteFilesTask task = new DeleteFilesTask(app, new ArrayList<>(Collections.singletonList(trip.getPath())));
        Thread.sleep(300); // the caller sets the listener only after some work of its own
        // The listener gets the item just removed, the total, the count done and a finished flag;
        // the finished report is recorded as done alone.
        task.listener = (file, total, done, finished) -> reports.add(finished ? "done" : file.getName() + " " + done + "/" + total);
        waitFor(() -> reports.contains("done"));
        // Every report arrives even though the listener was set 300 ms after construction. a.mp4
        // comes at 1/1, then its folder Trip also at 1/1, since only files add to the count, then
        // done.
        assertEquals(Arrays.asList("a.mp4 1/1", "Trip 1/1", "done"), reports);
    }
}
