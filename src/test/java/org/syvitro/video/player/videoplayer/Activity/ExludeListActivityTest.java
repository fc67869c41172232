/*
 * Checks that hiding a folder in Manage scan list takes its videos off the main list, and that
 * showing it again brings them back. Three videos in two folders are created, and the main list is
 * set up and then paused before the scan list opens over it. backTo closes the scan list fully and
 * then resumes main so it reloads. Both screens read the excluded list kept by AppController.
 */
package org.syvitro.video.player.videoplayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.AppTestBase;
import org.syvitro.video.player.videoplayer.MainActivity;
import org.syvitro.video.player.videoplayer.pro.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class ExludeListActivityTest extends AppTestBase {

    /**
     * Kept in a field so backTo closes the same controller that openScanList built.
     */
    private ActivityController<ExludeListActivity> scanList;

    /** Opens Manage scan list and waits for its folder rows. */
    private RecyclerView openScanList() {
        scanList = Robolectric.buildActivity(ExludeListActivity.class, new Intent()).setup();
        RecyclerView folders = scanList.get().findViewById(R.id.excludeRecyclerView);
        // The list fills after the folder scan, so the test waits for one row per folder rather
        // than reading at once.
        waitFor(() -> folders.getChildCount() == 2);
        return folders;
    }

    /** Back from Manage scan list to the video list. */
    private void backTo(ActivityController<MainActivity> main) {
        scanList.get().onBackPressed();
        // The scan list is torn down before main resumes, so main reloads only after the exclusion
        // change is complete.
        scanList.pause().stop().destroy();
        main.resume();
    }

    @Test
    public void hidingAFolderTakesItsVideosOffTheMainListAndShowBringsThemBack() throws Exception {
        putVideo("clip_a.mp4", "Movies", "b_old.mp4", 1_580_000_000_000L);
        putVideo("tracks.mp4", "Movies", "Apple.mp4", 1_610_000_000_000L);
        putVideo("clip_b.mp4", "Camera", "cam.mp4", 1_650_000_000_000L);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        RecyclerView videos = main.get().findViewById(R.id.videoRecyclerView);
        waitFor(() -> videos.getChildCount() == 3);
        main.pause();

        RecyclerView folders = openScanList();
        // Each folder row gives its name, full path and status text, with Camera before Movies.
        List<String> shown = Arrays.asList("Camera", new File(card, "Camera").getPath(), "Hide",
                "Movies", new File(card, "Movies").getPath(), "Hide");
        assertEquals(shown, texts(folders));
        // Row 1 is Movies; hiding it turns its status to Show, strikes through its path and stores
        // one exclusion.
        folders.getChildAt(1).findViewById(R.id.folderStatus).performClick();
        TextView moviesPath = folders.getChildAt(1).findViewById(R.id.txtVideoCount);
        assertEquals("Show", ((TextView) folders.getChildAt(1).findViewById(R.id.folderStatus)).getText().toString());
        assertTrue((moviesPath.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(1, AppController.getExcludedList().size());
        backTo(main);
        // Only the Camera video is left once Movies is hidden.
        waitFor(() -> videos.getChildCount() == 1);
        assertEquals("cam.mp4", ((TextView) videos.getChildAt(0).findViewById(R.id.txtVideoName)).getText().toString());

        main.pause();
        folders = openScanList();
        assertEquals("Show", ((TextView) folders.getChildAt(1).findViewById(R.id.folderStatus)).getText().toString());
        folders.getChildAt(1).findViewById(R.id.folderStatus).performClick();
        // Showing the folder again restores exactly the first texts.
        assertEquals(shown, texts(folders));
        backTo(main);
        waitFor(() -> videos.getChildCount() == 3);
        assertEquals("list_viewtype", AppController.getViewType());
    }
}
