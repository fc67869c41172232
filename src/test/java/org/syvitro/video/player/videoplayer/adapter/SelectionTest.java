/*
 * Drives the main video list through Robolectric to check multi-selection and the per-row menus.
 * Each test stores videos with putVideo, starts MainActivity through showList, then long-presses
 * or clicks rows and fires contextual-bar or popup menu items. The helpers read back the started
 * intents, the latest dialog and the bar's count view. getNextStartedActivity takes intents off
 * the shadow's queue, so each check consumes one launch, in the order the actions happened.
 */
package org.syvitro.video.player.videoplayer.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.syvitro.video.player.videoplayer.Activity.TrimmerActivity;
import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.AppTestBase;
import org.syvitro.video.player.videoplayer.MainActivity;
import org.syvitro.video.player.videoplayer.Model.ResumeVideoModel;
import org.syvitro.video.player.videoplayer.Model.VideoDetailModel;
import org.syvitro.video.player.videoplayer.VideoPlayer.DemoPlayer;
import org.syvitro.video.player.videoplayer.pro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class SelectionTest extends AppTestBase {
    /**
     * Milliseconds in a day. putVideo's last argument is a modification time in milliseconds, so
     * 20 * DAY and 10 * DAY land on different days. They also set the newest-first order, with a
     * in row 0 and b in row 1.
     */
    private static final long DAY = 86_400_000L;

    private MainActivity main;
    private RecyclerView list;

    /**
     * Blocks until the list has laid out exactly this many children, so callers must count any
     * date headers too, as the time-view test passes 6 for three videos.
     */
    private void showList(int rows) {
        main = start(MainActivity.class, new Intent());
        list = main.findViewById(R.id.videoRecyclerView);
        waitFor(() -> list.getChildCount() == rows);
    }

    /** The contextual bar's item count, or null when no action mode shows. */
    private TextView count() {
        return main.getWindow().getDecorView().findViewById(R.id.item_count);
    }

    /** Clicks an item of the contextual bar's menu, in the bar or its overflow. */
    private void clickContextItem(int id) {
        // The bar is found as the count view's parent, so an action mode must be showing; with
        // none, count() is null and this throws.
        ViewGroup bar = (ViewGroup) count().getParent();
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Every ActionMenuView in the bar is tried, and performIdentifierAction also reaches
            // items kept in the overflow, since they belong to the same Menu.
            if (bar.getChildAt(i) instanceof ActionMenuView) {
                ((ActionMenuView) bar.getChildAt(i)).getMenu().performIdentifierAction(id, 0);
            }
        }
        settle();
    }

    private Menu rowOptions(int row) {
        // The latest popup is the one this click just opened, so callers ask for a fresh menu
        // before every action.
        list.getChildAt(row).findViewById(R.id.more_option).performClick();
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }

    private String startedPath() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails unless the next launch is the player, so a preceding share chooser must already
        // have been consumed.
        assertEquals(DemoPlayer.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("videoPath");
    }

    private static ArrayList<Uri> sharedUris(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and that intent's EXTRA_STREAM
        // list holds the file URIs in the order they were shared.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    private static Uri providerUri(File file) {
        // Builds the form FileProvider.getUriForFile produces, authority followed by the absolute
        // path. Equality holds while the path has no characters Uri.encode would escape.
        return Uri.parse("content://org.syvitro.video.player.videoplayer.pro.provider" + file.getAbsolutePath());
    }

    private static void confirmDelete() {
        // Presses remove in the most recent dialog, which must be the delete confirmation at that
        // moment.
        ShadowDialog.getLatestDialog().findViewById(R.id.remove).performClick();
    }

    @Test
    public void longPressSelectsRowsThenPlaysSharesAndShowsProperties() throws Exception {
        File a = putVideo("clip_a.mp4", "Movies", "a.mp4", 20 * DAY);
        File b = putVideo("clip_b.mp4", "Movies", "b.mp4", 10 * DAY);
        showList(2);

        // A long press starts the action mode with that row selected; after it, a plain click
        // toggles a row instead of opening it.
        list.getChildAt(0).performLongClick();
        assertEquals("1", count().getText().toString());
        list.getChildAt(1).performClick();
        assertEquals("2", count().getText().toString());

        clickContextItem(R.id.menu_property);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("2 videos"));
        ShadowDialog.getLatestDialog().findViewById(R.id.multplefile_dialog_cancel).performClick();
        // Cancelling the properties dialog keeps the action mode and both selections.
        assertEquals("2", count().getText().toString());

        clickContextItem(R.id.menu_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The URIs follow the rows' order, a then b.
        assertEquals(Arrays.asList(providerUri(a), providerUri(b)), sharedUris(chooser));
        // Sharing ends the action mode, so count() is null.
        assertNull(count());

        list.getChildAt(1).performLongClick();
        list.getChildAt(0).performClick();
        // The second click on row 0 deselects a again, leaving only b, so the count is back to 1.
        list.getChildAt(0).performClick();
        assertEquals("1", count().getText().toString());
        clickContextItem(R.id.menu_play);
        assertEquals(b.getAbsolutePath(), startedPath());
        // Playing from a selection hands the player only the selected videos, one here, whereas
        // the row menu's play gives the whole list of two.
        assertEquals(1, DemoPlayer.sharedPlaylist.size());
        assertNull(count());
    }

    @Test
    public void deleteRemovesTheFileItsEntriesAndItsRow() throws Exception {
        putVideo("clip_a.mp4", "Movies", "a.mp4", 20 * DAY);
        File b = putVideo("clip_b.mp4", "Movies", "b.mp4", 10 * DAY);
        VideoDetailModel fav = new VideoDetailModel();
        fav.setPath(b.getAbsolutePath());
        AppController.addVideoInFav(fav);
        ResumeVideoModel recent = new ResumeVideoModel();
        recent.setPath(b.getAbsolutePath());
        AppController.addImageInRecent(recent);
        showList(2);

        list.getChildAt(1).performLongClick();
        clickContextItem(R.id.menu_delete);
        confirmDelete();
        // After confirming, the newest dialog is the progress dialog rather than the confirmation.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Deleting files"));
        waitFor(() -> list.getChildCount() == 1);

        assertEquals("Files are deleted successfully.", toast());
        assertFalse(b.exists());
        assertTrue(texts(list).contains("a.mp4"));
        // The favourite and recent entries added for b before the list was shown are gone along
        // with the file.
        assertFalse(AppController.isVideoInFav(b.getAbsolutePath()));
        assertNull(AppController.getRecentlyPlayedModel(b.getAbsolutePath()));
        assertNull(count());
    }

    @Test
    public void rowOptionsPlayShareCutDeleteAndShowProperties() throws Exception {
        File a = putVideo("clip_a.mp4", "Movies", "a.mp4", 20 * DAY);
        File b = putVideo("clip_b.mp4", "Movies", "b.mp4", 10 * DAY);
        showList(2);

        rowOptions(0).performIdentifierAction(R.id.op_menu_play, 0);
        assertEquals(a.getAbsolutePath(), startedPath());
        assertEquals(2, DemoPlayer.sharedPlaylist.size());

        rowOptions(0).performIdentifierAction(R.id.op_menu_share, 0);
        assertEquals(Collections.singletonList(providerUri(a)),
                sharedUris(shadowOf(main).getNextStartedActivity()));

        rowOptions(0).performIdentifierAction(R.id.op_menu_cutvideo, 0);
        ShadowActivity.IntentForResult cut = shadowOf(main).getNextStartedActivityForResult();
        // The trimmer is started for a result with request code 100. The duration extra of 3
        // matches the 00:03 length the properties dialog shows for this clip, so it is in seconds.
        assertEquals(100, cut.requestCode);
        assertEquals(TrimmerActivity.class.getName(), cut.intent.getComponent().getClassName());
        assertEquals(a.getAbsolutePath(), cut.intent.getStringExtra("EXTRA_VIDEO_PATH"));
        assertEquals(3, cut.intent.getIntExtra("EXTRA_VIDEO_DURATION", 0));

        rowOptions(0).performIdentifierAction(R.id.op_menu_property, 0);
        Dialog properties = ShadowDialog.getLatestDialog();
        // The single-file properties dialog lists the row's absolute path.
        assertTrue(texts(properties.getWindow().getDecorView()).contains(a.getAbsolutePath()));
        properties.findViewById(R.id.multplefile_dialog_cancel).performClick();

        rowOptions(0).performIdentifierAction(R.id.op_menu_delete, 0);
        // Cancel in the delete confirmation leaves the file on disk.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(a.exists());

        // Each action above left nothing selected: sharing the other row shares it alone.
        rowOptions(1).performIdentifierAction(R.id.op_menu_share, 0);
        assertEquals(Collections.singletonList(providerUri(b)),
                sharedUris(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void deletingInTimeViewDropsTheHeadersLeftEmpty() throws Exception {
        // The time view puts a date header above each day's rows, so three videos on three
        // different days lay out as six children: header, a, header, b, header, c.
        AppController.setViewType("time_viewtype");
        putVideo("clip_a.mp4", "Movies", "a.mp4", 30 * DAY);
        putVideo("clip_b.mp4", "Movies", "b.mp4", 20 * DAY);
        putVideo("clip_b.mp4", "Movies", "c.mp4", 10 * DAY);
        showList(6);

        list.getChildAt(1).performLongClick();
        // Rows 1 and 5 are a and c; after deletion only b's header and b's row should remain.
        list.getChildAt(5).performClick();
        clickContextItem(R.id.menu_delete);
        confirmDelete();
        // Waits only for the list to shrink; the next line then proves both emptied headers went
        // too, leaving 2 children rather than 4.
        waitFor(() -> list.getChildCount() < 6);

        assertEquals(2, list.getChildCount());
        assertTrue(list.getChildAt(0).findViewById(R.id.imagesDate).isShown());
        assertTrue(texts(list.getChildAt(1)).contains("b.mp4"));
    }
}
