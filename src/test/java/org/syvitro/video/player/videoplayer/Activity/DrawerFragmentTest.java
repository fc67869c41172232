/*
 * Checks the navigation drawer over the main list and the rate prompt, with a fresh MainActivity
 * for each test. The drawer is toggled by clicking the toolbar's navigation button, and its state
 * is read from whether the Home row is shown. Each row is checked by the activity it queues or,
 * for Home and Network stream, by the toast or dialog it shows instead. The rate test relies on
 * the rated flag staying set in AppController between prompts.
 */
package org.syvitro.video.player.videoplayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.syvitro.video.player.videoplayer.Advertize.CustomAds.CustomAdsActivity;
import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.AppTestBase;
import org.syvitro.video.player.videoplayer.MainActivity;
import org.syvitro.video.player.videoplayer.dialogs.RateDialog;
import org.syvitro.video.player.videoplayer.pro.R;


/** The drawer and the rate prompt, both over the video list. */
public class DrawerFragmentTest extends AppTestBase {
    private static final String STORE = "https://play.google.com/store/apps/details?id=org.syvitro.video.player.videoplayer.pro";
    private MainActivity main;

    @Before
    public void startTheList() {
        main = start(MainActivity.class, new Intent());
    }

    /**
     * The navigation button is found by type, not by id: every ImageButton child of the toolbar is
     * clicked.
     */
    private void toolbarNavigation() {
        ViewGroup toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /**
     * isShown also checks every ancestor, so the row reads as hidden while the drawer holding it
     * is closed.
     */
    private boolean drawerOpen() {
        return main.findViewById(R.id.homeLinear).isShown();
    }

    /**
     * Each pick requires the drawer to be open first and closed after the click, so every row is
     * also checked to close the drawer.
     */
    private void pick(int row) {
        toolbarNavigation();
        assertTrue(drawerOpen());
        main.findViewById(row).performClick();
        assertFalse(drawerOpen());
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        assertFalse(drawerOpen());
        toolbarNavigation();
        assertTrue(drawerOpen());
        assertEquals("Version 1.0", ((TextView) main.findViewById(R.id.txt_app_version)).getText().toString());
        toolbarNavigation();
        assertFalse(drawerOpen());

        pick(R.id.homeLinear);
        assertEquals("Home", toast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // Each row is paired with the activity class it must start, compared by the class name of
        // the started intent's component.
        Object[][] rows = {{R.id.favouritesLinear, FavoriteActivity.class}, {R.id.settingsLinear, SettingsActivity.class},
                {R.id.moreAppsLinear, CustomAdsActivity.class}, {R.id.aboutUsLinear, AboutActivity.class}};
        for (Object[] row : rows) {
            pick((Integer) row[0]);
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        pick(R.id.rateUsLinear);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());
        pick(R.id.networkStreamLinear);
        assertEquals("Network stream", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /**
     * Shows a new RateDialog, clicks one of its buttons and requires that click to dismiss it.
     */
    private Dialog prompt(int button) {
        new RateDialog(main).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void ratePromptRatesOnceOrShowsMoreApps() {
        prompt(R.id.cancel);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        prompt(R.id.moreApp);
        assertEquals(CustomAdsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Choosing more apps must not mark the app as rated.
        assertFalse(AppController.isRatedApp());

        Dialog rated = prompt(R.id.rateApp);
        assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(AppController.isRatedApp());
        // Once the app is rated, showing the prompt again opens no new dialog, so the latest
        // dialog is still the one dismissed above.
        new RateDialog(main).show();
        assertSame(rated, ShadowDialog.getLatestDialog());
    }
}
