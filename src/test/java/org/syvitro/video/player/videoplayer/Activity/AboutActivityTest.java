/*
 * Drives the about screen from start to end: the version label, the share chooser, the three
 * feedback dialogs that turn typed text into mail intents, the community link and both rate
 * entries. A fake messenger is registered for plain-text sends before the activity starts, so the
 * share action has a target to resolve. Each result is read as the next activity the shadow
 * recorded, and reading it uses it up, so every assertion must follow its own click in order.
 */
package org.syvitro.video.player.videoplayer.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.syvitro.video.player.videoplayer.AppTestBase;
import org.syvitro.video.player.videoplayer.pro.R;

public class AboutActivityTest extends AppTestBase {

    private static final String STORE = "https://play.google.com/store/apps/details?id=org.syvitro.video.player.videoplayer.pro";

    /** Opens a feedback dialog through its entry, checks its heading and sends the text. */
    private AlertDialog feedback(AboutActivity about, int entry, String heading, String text) {
        about.findViewById(entry).performClick();
        // The dialog is taken as the latest one shown, so each call must open exactly one new
        // dialog before reading it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(heading, ((TextView) dialog.findViewById(R.id.tvGeneral)).getText().toString());
        ((EditText) dialog.findViewById(R.id.edFeedbackDetails)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Settling before the return lets the caller's checks see whatever the positive button set
        // off.
        settle();
        return dialog;
    }

    @Test
    public void versionShareFeedbackCommunityAndRate() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo messenger = new ResolveInfo();
        messenger.activityInfo = new android.content.pm.ActivityInfo();
        messenger.activityInfo.packageName = "com.example.messenger";
        messenger.activityInfo.name = "Share";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, messenger);
        AboutActivity about = start(AboutActivity.class, new Intent());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.tvAppVersion)).getText().toString());

        about.findViewById(R.id.shareApp).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(about.getString(R.string.app_share, about.getPackageName()), share.getStringExtra(Intent.EXTRA_TEXT));

        // Empty text must be refused with a toast and must start nothing; the null check proves no
        // mail intent was queued.
        feedback(about, R.id.contact_us, "Contact us", "");
        assertEquals("Please enter something.", toast());
        assertNull(shadowOf(about).getNextStartedActivity());
        // Ids are kept as strings so that one array can hold the id, the dialog heading and the
        // subject prefix, and entry[0] is parsed back to an int. The heading and the subject
        // prefix differ, for example "Report a bug" against "Report Bug", so both are listed.
        String[][] entries = {{"" + R.id.contact_us, "Contact us", "Contact us"},
                {"" + R.id.report_bug, "Report a bug", "Report Bug"},
                {"" + R.id.feedback_feature, "Feedback & features", "Feedback & Feature"}};
        for (String[] entry : entries) {
            feedback(about, Integer.parseInt(entry[0]), entry[1], "Hello from " + entry[2]);
            Intent mail = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertEquals(entry[2] + " : Video Player Pro", mail.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("Hello from " + entry[2], mail.getStringExtra(Intent.EXTRA_TEXT));
            assertArrayEquals(new String[]{"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        }

        about.findViewById(R.id.app_google_plus).performClick();
        Intent community = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, community.getAction());
        assertEquals("https://plus.google.com/u/0/communities/100000000000000000000", community.getDataString());
        // Both rate entries must open the same store page, compared as the exact data string.
        for (int entry : new int[]{R.id.rateUs, R.id.rateus_card}) {
            about.findViewById(entry).performClick();
            assertEquals(STORE, shadowOf(about).getNextStartedActivity().getDataString());
        }
    }
}
