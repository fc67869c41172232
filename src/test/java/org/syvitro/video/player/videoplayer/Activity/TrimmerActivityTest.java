/*
 * Cuts a video from start to end. It opens the trimmer from a list row's menu, moves the end
 * handle and saves. It then checks the result and that the new file sits beside the source, and
 * that the list reloads with two rows. The same test opens the trimmer on a path that does not
 * exist and with no path at all, expecting error toasts. collect flattens the timeline's views
 * depth first, parents before children, so its seek bars and buttons can be found without ids.
 */
package org.syvitro.video.player.videoplayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.syvitro.video.player.videoplayer.AppTestBase;
import org.syvitro.video.player.videoplayer.MainActivity;
import org.syvitro.video.player.videoplayer.pro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TrimmerActivityTest extends AppTestBase {

    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void cutSavesTheChosenPartAsANewFileAndTheListReloads() throws Exception {
        File a = putVideo("clip_a.mp4", "Movies", "a.mp4", 1_000_000L);
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView list = main.findViewById(R.id.videoRecyclerView);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.more_option).performClick();
        // Performing the cut item starts the trimmer for a result, and that intent is then used to
        // start a real TrimmerActivity.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.op_menu_cutvideo, 0);
        ShadowActivity.IntentForResult cut = shadowOf(main).getNextStartedActivityForResult();
        TrimmerActivity trimmer = start(TrimmerActivity.class, cut.intent);

        List<View> views = new ArrayList<>();
        collect(trimmer.findViewById(R.id.timeLine), views);
        List<SeekBar> bars = new ArrayList<>();
        for (View view : views) {
            if (view instanceof SeekBar) {
                bars.add((SeekBar) view);
            }
        }
        // The second seek bar starts at 3000; moving it to 2000 makes the label read 00:00 -
        // 00:02.
        assertEquals(3000, bars.get(1).getProgress());
        bars.get(1).setProgress(2000);
        assertTrue(texts(trimmer.findViewById(R.id.timeLine)).contains("a.mp4\n00:00 - 00:02"));
        for (View view : views) {
            if (view instanceof Button && "Save".contentEquals(((Button) view).getText())) {
                view.performClick();
            }
        }
        waitFor(trimmer::isFinishing);

        // Result code 101 is also what is handed to main below, so the list reloads as it would
        // after a real return.
        assertEquals(101, shadowOf(trimmer).getResultCode());
        Intent open = shadowOf(trimmer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        File saved = new File(open.getData().getPath());
        assertEquals("video/mp4", open.getType());
        assertEquals("Video saved at " + saved.getPath(), toast());
        // The saved file lands in the source's folder, and the reloaded rows show its name and its
        // 00:02 length.
        assertEquals(a.getParentFile(), saved.getParentFile());

        shadowOf(main).receiveResult(cut.intent, 101, null);
        waitFor(() -> list.getChildCount() == 2);
        List<String> rows = texts(list);
        assertTrue(rows.toString(), rows.contains(saved.getName()) && rows.contains("00:02"));

        Intent missing = new Intent().putExtra("EXTRA_VIDEO_PATH", new File(card, "gone.mp4").getPath());
        TrimmerActivity gone = start(TrimmerActivity.class, missing);
        assertEquals("Can't find a file. Please try again later.", toast());
        views.clear();
        collect(gone.findViewById(R.id.timeLine), views);
        views.get(views.size() - 1).performClick(); // Save, the last button
        settle();
        // Saving with no source leaves no dialog showing and toasts that the cut failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Can't cut this video.", toast());
        // An intent without EXTRA_VIDEO_PATH gets the same not-found toast as a missing file.
        start(TrimmerActivity.class, new Intent());
        assertEquals("Can't find a file. Please try again later.", toast());
    }
}
