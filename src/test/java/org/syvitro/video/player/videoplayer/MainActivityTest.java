/*
 * Covers MainActivity's video list on a card filled by putVideo. It tests newest-first listing and
 * reloads by menu and by pull-down, the empty state, and folder and time views with date or letter
 * headers. It also covers sorting by name, date and size with the ascending toggle, the dialog
 * that picks which details a row shows, and search. Menu items are fired through
 * onOptionsItemSelected, and each one waits until the swipe layout stops refreshing. Rows are read
 * back as the titles the RecyclerView currently lays out.
 */
package org.syvitro.video.player.videoplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.syvitro.video.player.videoplayer.pro.R;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends AppTestBase {
    private MainActivity main;

    static long day(int year, int month, int day) {
        // Noon local time keeps the shown date stable across time zones: day(2022, 6, 1) appears
        // as "01 Jun 2022".
        return LocalDate.of(year, month, day).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Apple (largest) and b_old in Movies, cam (smallest, newest) in Camera. */
    private void putThree() throws Exception {
        putVideo("clip_a.mp4", "Movies", "b_old.mp4", day(2020, 1, 10));
        putVideo("tracks.mp4", "Movies", "Apple.mp4", day(2021, 3, 5));
        putVideo("clip_b.mp4", "Camera", "cam.mp4", day(2022, 6, 1));
    }

    private void open() {
        main = start(MainActivity.class, new Intent());
        waitLoaded();
    }

    private void waitLoaded() {
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh);
        waitFor(() -> !swipe.isRefreshing());
    }

    private void choose(int id) {
        Menu menu = shadowOf(main).getOptionsMenu();
        // Calls the item handler directly, then waits for the reload the item starts.
        main.onOptionsItemSelected(menu.findItem(id));
        waitLoaded();
    }

    private RecyclerView list() {
        return main.findViewById(R.id.videoRecyclerView);
    }

    /** Each row's title: a header's text, a file's or folder's name. */
    private List<String> rows() {
        List<String> out = new ArrayList<>();
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A header row is itself a TextView; other rows hold their title in txtVideoName.
            out.add(((TextView) (row instanceof TextView ? row : row.findViewById(R.id.txtVideoName))).getText().toString());
        }
        return out;
    }

    private View row(int position, int id) {
        return list().getChildAt(position).findViewById(id);
    }

    @Test
    public void listsEveryVideoNewestFirstAndReloadsOnRefreshAndPull() throws Exception {
        putThree();
        open();
        // Newest first by file date: 2022, 2021, 2020.
        assertEquals(Arrays.asList("cam.mp4", "Apple.mp4", "b_old.mp4"), rows());
        assertEquals(View.GONE, main.findViewById(R.id.no_vdo_found_layout).getVisibility());

        putVideo("clip_b.mp4", "Camera", "new.mp4", day(2023, 2, 2));
        // The refresh item picks up a file added after the first load.
        choose(R.id.menu_refresh);
        assertEquals(Arrays.asList("new.mp4", "cam.mp4", "Apple.mp4", "b_old.mp4"), rows());

        new File(card, "Camera/new.mp4").delete();
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh);
        long t = SystemClock.uptimeMillis();
        // A drag from y=10 to y=400 is long enough to trigger pull-to-refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        // Refreshing starts as soon as the finger lifts.
        assertTrue(swipe.isRefreshing());
        waitLoaded();
        assertEquals(Arrays.asList("cam.mp4", "Apple.mp4", "b_old.mp4"), rows());

        for (String gone : new String[]{"Camera/cam.mp4", "Movies/Apple.mp4", "Movies/b_old.mp4"}) {
            new File(card, gone).delete();
        }
        choose(R.id.menu_refresh);
        // With every file gone, the list is empty and the empty layout shows.
        assertTrue(rows().isEmpty() && main.findViewById(R.id.no_vdo_found_layout).isShown());
    }

    @Test
    public void withNoVideosTheEmptyStateShows() {
        open();
        assertTrue(main.findViewById(R.id.no_vdo_found_layout).isShown());
        assertEquals(0, list().getChildCount());
    }

    @Test
    public void viewAsFoldersWithCountsAndTimeWithDateOrLetterHeaders() throws Exception {
        putThree();
        open();
        choose(R.id.folderView);
        // Folders come in alphabetical order, each followed by its video count; texts() reads
        // every visible text in the list.
        assertEquals(Arrays.asList("Camera", "1 Videos", "Movies", "2 Videos"), texts(list()));

        choose(R.id.timeView);
        // One date header per day, newest first.
        assertEquals(Arrays.asList("01 Jun 2022", "cam.mp4", "05 Mar 2021", "Apple.mp4", "10 Jan 2020", "b_old.mp4"), rows());
        // Gives the layout pass time to size the rows before widths are compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(list().getWidth() > 0);
        // A header spans the full width, while a video cell takes a third of it, within one pixel.
        assertEquals(list().getWidth(), list().getChildAt(2).getWidth());
        assertEquals(list().getWidth() / 3.0, list().getChildAt(3).getWidth(), 1);
        choose(R.id.sortName);
        // Name order in time view uses first-letter headers, in descending order and with the
        // letter as written: c, b, A.
        assertEquals(Arrays.asList("c", "cam.mp4", "b", "b_old.mp4", "A", "Apple.mp4"), rows());

        choose(R.id.fileView);
        // File view keeps the name sort; the chosen view type is saved.
        assertEquals(Arrays.asList("cam.mp4", "b_old.mp4", "Apple.mp4"), rows());
        assertEquals("list_viewtype", AppController.getViewType());
    }

    @Test
    public void sortsByNameDateSizeAndTheAscendingToggleReverses() throws Exception {
        putThree();
        open();
        choose(R.id.sortName);
        // Name order is descending by default and ignores case.
        assertEquals(Arrays.asList("cam.mp4", "b_old.mp4", "Apple.mp4"), rows());
        choose(R.id.sortOrder);
        // The toggle switches to ascending and shows as checked.
        assertEquals(Arrays.asList("Apple.mp4", "b_old.mp4", "cam.mp4"), rows());
        assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.sortOrder).isChecked());
        choose(R.id.sortSize);
        // Size ascending: cam is the smallest file and Apple the largest.
        assertEquals(Arrays.asList("cam.mp4", "b_old.mp4", "Apple.mp4"), rows());
        choose(R.id.sortDate);
        // Date ascending: 2020, 2021, 2022.
        assertEquals(Arrays.asList("b_old.mp4", "Apple.mp4", "cam.mp4"), rows());
        assertEquals("sort_date", AppController.getSortType());
    }

    @Test
    public void theFieldsDialogChoosesTheDetailsRowsShow() throws Exception {
        // Reading is denied for the first open; the fields dialog is then confirmed with no item
        // clicked.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        open();
        choose(R.id.fieldMenu);
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        putThree();
        open();
        // By default a row shows its thumbnail and hides its size.
        assertTrue(row(0, R.id.img_thumb_card).isShown());
        assertEquals(View.GONE, row(0, R.id.txtSize).getVisibility());

        choose(R.id.fieldMenu);
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(7, dialog.getListView().getCount());
        // Each click toggles a field. The saved {1, 3, 4, 5, 6} therefore means fields 0, 1 and 2
        // were on before, so 0 and 2 went off, 3 to 6 came on, and 1 stayed on.
        for (int field : new int[]{0, 2, 3, 4, 5, 6}) {
            shadowOf(dialog).clickOnItem(field);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertArrayEquals(new Integer[]{1, 3, 4, 5, 6}, AppController.getSelectedFields());
        // The first six texts of the top row, which is cam as the newest file.
        assertEquals(Arrays.asList("cam", "Length 00:02", new File(card, "Camera").getPath(), "12.27 KB", "01/06/2022", "64p"),
                texts(list().getChildAt(0)).subList(0, 6));
        // With the thumbnail field off, dummyImage shows in its place.
        assertTrue(row(0, R.id.dummyImage).isShown());
    }

    @Test
    public void searchFiltersByNameAndByFolderNameInFolderView() throws Exception {
        putThree();
        open();
        Menu menu = shadowOf(main).getOptionsMenu();
        menu.findItem(R.id.menu_search).expandActionView();
        SearchView search = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // Matching ignores case.
        search.setQuery("APP", false);
        assertEquals(Arrays.asList("Apple.mp4"), rows());
        // An empty query brings back all three.
        search.setQuery("", false);
        assertEquals(3, rows().size());

        choose(R.id.folderView);
        // The search view object is reused. In folder view the query matches folder names, so
        // "cam" finds Camera.
        menu.findItem(R.id.menu_search).expandActionView();
        search.setQuery("cam", false);
        assertEquals(Arrays.asList("Camera"), rows());
    }
}
