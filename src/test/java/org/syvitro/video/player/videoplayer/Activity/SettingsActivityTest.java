/*
 * Checks that each settings row changes both what AppController stores and what the screen shows.
 * toggles reads a stored flag, confirms its checkbox agrees, clicks the row and confirms that both
 * flipped together. choose opens a single-choice dialog, compares its items and its checked row
 * with the stored value, and clicks one item. The last two rows are checked only by the activity
 * they start.
 */
package org.syvitro.video.player.videoplayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.AppTestBase;
import org.syvitro.video.player.videoplayer.LockView.LockSettings;
import org.syvitro.video.player.videoplayer.pro.R;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

public class SettingsActivityTest extends AppTestBase {

    /**
     * The supplier is read three times, so it must return the live stored value on every call.
     */
    private static void toggles(SettingsActivity settings, int row, int box, BooleanSupplier stored) {
        CheckBox checkBox = settings.findViewById(box);
        boolean before = stored.getAsBoolean();
        assertEquals(before, checkBox.isChecked());
        settings.findViewById(row).performClick();
        assertNotEquals(before, stored.getAsBoolean());
        assertEquals(stored.getAsBoolean(), checkBox.isChecked());
    }

    /** Opens a choice dialog through its row, checks its rows and current choice, and picks one. */
    private static void choose(SettingsActivity settings, int row, int current, int pick, String... rows) {
        settings.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        // Dialog items are compared as strings, in order.
        assertEquals(Arrays.asList(rows), Arrays.asList(shadowOf(dialog).getItems()).stream().map(String::valueOf).toList());
        assertEquals(current, list.getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(pick);
        // Clicking an item must store the choice and also dismiss the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void togglesDialogsAndLinksChangeTheSettings() {
        // Auto play next is set first so that its toggle starts from a known value.
        AppController.setAutoPlayNext(true);
        SettingsActivity settings = start(SettingsActivity.class, new Intent());

        toggles(settings, R.id.floatingbutton_lyt, R.id.floatingbutton_checkbox, AppController::isFloatingButtonVisible);
        toggles(settings, R.id.progressbar_position_lyt, R.id.progressbarposition_checkbox, AppController::isProgressbarBelowButtons);
        toggles(settings, R.id.batteryclock_lyt, R.id.batteryclock_checkbox, AppController::isBatteryClockVisible);
        toggles(settings, R.id.autoplaynext_lyt, R.id.autoplaynext_checkbox, AppController::isAutoPlayNext);

        // Progress bar type goes from Flat to Material and back. The current value is read from
        // AppController the first time and given as 1 the second time, because 1 was just stored.
        choose(settings, R.id.progressbar_lyt, AppController.getProgressBarType(), 1, "Flat", "Material");
        assertEquals(1, AppController.getProgressBarType());
        choose(settings, R.id.progressbar_lyt, 1, 0, "Flat", "Material");
        assertEquals(0, AppController.getProgressBarType());
        // Resume playback picks its third entry, Ask at Startup, which is stored as 2.
        choose(settings, R.id.resumeplayback_lyt, AppController.getResumeOptions(), 2, "Yes", "No", "Ask at Startup");
        assertEquals(2, AppController.getResumeOptions());

        settings.findViewById(R.id.excludemedia_lyt).performClick();
        assertEquals(ExludeListActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.lockapp_lyt).performClick();
        assertEquals(LockSettings.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
