/*
 * Checks the properties dialog for one file and for a selection, and the size and duration
 * formatting behind it. The dialog fills in its size only once the size has been summed, so
 * propertiesTexts waits for the expected size text before reading every text in the dialog. The
 * second test calls the formatters and FileProperties.computeSize directly, on fixed inputs and on
 * a small folder tree.
 */
package org.syvitro.video.player.videoplayer.filemanager;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.syvitro.video.player.videoplayer.AppTestBase;
import org.syvitro.video.player.videoplayer.MainActivity;
import org.syvitro.video.player.videoplayer.Utils.MediaUtils;
import org.syvitro.video.player.videoplayer.pro.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class FilePropertiesTest extends AppTestBase {

    /** The texts the properties dialog shows once the size has been summed. */
    private List<String> propertiesTexts(String size) {
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Until the summed size shows, the dialog's texts lack it, and the whole-list comparison
        // would fail.
        waitFor(() -> texts(dialog).contains(size));
        return texts(dialog);
    }

    @Test
    public void propertiesShowOneFilesDetailsOrTheCountAndTotalSizeOfSeveral() throws Exception {
        long modified = 1_700_000_000_000L;
        File a = putVideo("clip_a.mp4", "Movies", "a.mp4", modified);
        putVideo("clip_b.mp4", "Movies", "b.mp4", modified - 60_000);
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView list = main.findViewById(R.id.videoRecyclerView);
        waitFor(() -> list.getChildCount() == 2);

        list.getChildAt(0).findViewById(R.id.more_option).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.op_menu_property, 0);
        // The expected date uses the same pattern in the test's default locale and time zone, so
        // it follows the environment the test runs in.
        String date = new SimpleDateFormat("dd MMM yyyy, hh:mm a").format(new Date(modified));
        // 13.57 KB is this clip's 13,899 bytes divided by 1024, which is 13.573, shown to two
        // decimals.
        assertEquals(Arrays.asList("Properties", "Name", "a.mp4", "Location", a.getAbsolutePath(),
                "Size", "13.57 KB", "Modified", date, "Resolution", "96 x 64", "Length", "00:03", "OK"),
                propertiesTexts("13.57 KB"));
        ShadowDialog.getLatestDialog().findViewById(R.id.multplefile_dialog_cancel).performClick();

        list.getChildAt(0).performLongClick();
        list.getChildAt(1).performClick();
        // This takes the bar's last child as its menu view, rather than searching the bar as the
        // selection tests' helper does.
        ViewGroup bar = (ViewGroup) main.getWindow().getDecorView().findViewById(R.id.item_count).getParent();
        ((ActionMenuView) bar.getChildAt(bar.getChildCount() - 1)).getMenu()
                .performIdentifierAction(R.id.menu_property, 0);
        // 25.84 KB is 13,899 + 12,564 = 26,463 bytes divided by 1024.
        assertEquals(Arrays.asList("Properties", "Contains", "2 videos", "Total size", "25.84 KB", "OK"),
                propertiesTexts("25.84 KB"));
    }

    @Test
    public void sizesAndLengthsAreFormattedAtTheUnitBoundaries() throws Exception {
        // Each pair is a byte count and its expected text. Below 1024 it shows bytes with
        // grouping; 1536 / 1024 = 1.5 KB; 1,048,576 = 1 MB; 5 << 30 = 5 GB; whole values show no
        // decimals.
        Object[][] sizes = {{0L, "0 B"}, {1023L, "1,023 B"}, {1024L, "1 KB"}, {1536L, "1.5 KB"},
                {1_048_576L, "1 MB"}, {5L << 30, "5 GB"}};
        for (Object[] size : sizes) {
            assertEquals(size[1], FileProperties.formatSize((Long) size[0]));
            // Both formatters must give identical text for every case.
            assertEquals(size[1], MediaUtils.formatFileSize((Long) size[0]));
        }
        // Durations are milliseconds passed as strings. 3,599,999 ms drops its fraction of a
        // second to 59:59, 3,600,000 adds an hour field, and null gives 00:00.
        assertEquals("59:59", MediaUtils.formatDurationString("3599999"));
        assertEquals("1:00:00", MediaUtils.formatDurationString("3600000"));
        assertEquals("00:00", MediaUtils.formatDurationString(null));

        File trip = new File(card, "Trip");
        putVideo("clip_a.mp4", "Trip", "a.mp4", 0);
        putVideo("clip_b.mp4", "Trip/day2", "b.mp4", 0);
        // computeSize sums every file in the tree, including Trip/day2, and a path that does not
        // exist counts as 0.
        assertEquals(13899 + 12564, FileProperties.computeSize(trip));
        assertEquals(0, FileProperties.computeSize(new File(trip, "gone.mp4")));
    }
}
