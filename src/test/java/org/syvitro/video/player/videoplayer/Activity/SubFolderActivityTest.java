/*
 * Opens a folder from the main list in folder view and checks the folder screen: its title, its
 * video names under each sort, the hidden folder-view item, and that home finishes it while the
 * stored view and sort types remain. The folder activity is built from the intent MainActivity
 * queued for the clicked row, and the test waits until its swipe refresh stops. The end of the
 * test starts the screen again with no folder intent and with read storage denied, then opens the
 * field dialog and confirms it; the only check is that these steps complete.
 */
package org.syvitro.video.player.videoplayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.AppTestBase;
import org.syvitro.video.player.videoplayer.MainActivity;
import org.syvitro.video.player.videoplayer.pro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubFolderActivityTest extends AppTestBase {

    /**
     * Reads the name of each row currently laid out, from top to bottom.
     */
    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.txtVideoName)).getText().toString());
        }
        return out;
    }

    @Test
    public void aFolderRowOpensItsVideosWithTheSameMenusAndHomeCloses() throws Exception {
        putVideo("clip_a.mp4", "Movies", "b_old.mp4", 1_580_000_000_000L);
        putVideo("tracks.mp4", "Movies", "Apple.mp4", 1_610_000_000_000L);
        putVideo("clip_b.mp4", "Camera", "cam.mp4", 1_650_000_000_000L);
        // Folder view makes the main list show one row per folder, which is two here.
        AppController.setViewType("folder_viewtype");
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView folders = main.findViewById(R.id.videoRecyclerView);
        waitFor(() -> folders.getChildCount() == 2);
        // Row 1 is the Movies folder, which holds two of the three videos.
        folders.getChildAt(1).performClick();

        ActivityController<SubFolderActivity> controller = Robolectric.buildActivity(SubFolderActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        SubFolderActivity folder = controller.get();
        SwipeRefreshLayout swipe = folder.findViewById(R.id.swipe_refresh);
        waitFor(() -> !swipe.isRefreshing());
        assertEquals("Movies", folder.getTitle().toString());
        RecyclerView list = folder.findViewById(R.id.videoRecyclerView);
        assertEquals(Arrays.asList("Apple.mp4", "b_old.mp4"), names(list));

        Menu menu = shadowOf(folder).getOptionsMenu();
        assertFalse(menu.findItem(R.id.folderView).isVisible());
        // Each sort item reorders the list in place. The orders checked show that sortOrder
        // reverses the name order, and that sortDate lists b_old.mp4, the file given the smaller
        // time (1_580_000_000_000 against 1_610_000_000_000), first.
        folder.onOptionsItemSelected(menu.findItem(R.id.sortName));
        assertEquals(Arrays.asList("b_old.mp4", "Apple.mp4"), names(list));
        folder.onOptionsItemSelected(menu.findItem(R.id.sortOrder));
        assertEquals(Arrays.asList("Apple.mp4", "b_old.mp4"), names(list));
        folder.onOptionsItemSelected(menu.findItem(R.id.sortDate));
        assertEquals(Arrays.asList("b_old.mp4", "Apple.mp4"), names(list));

        folder.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(folder.isFinishing());
        // The screen is torn down fully so the stored types are read after it is gone.
        controller.pause().stop().destroy();
        assertEquals("folder_viewtype", AppController.getViewType());
        assertEquals("sort_date", AppController.getSortType());

        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        folder = start(SubFolderActivity.class, new Intent());
        folder.onOptionsItemSelected(shadowOf(folder).getOptionsMenu().findItem(R.id.fieldMenu));
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }
}
