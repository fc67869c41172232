/*
 * Drives the main video list under Robolectric to check two ways of starting playback without
 * opening a row's menu. One is the floating button, which reopens the most recent video from the
 * played history. The other is the drawer's network stream dialog, which plays a typed URL. Each
 * test builds MainActivity with openList, taps views by id, and builds by hand the player activity
 * the list asked to start. The history written when a player screen is destroyed is what the
 * floating button later reads. Settings changed through AppController take effect on the next
 * screen built or resumed.
 */
package org.syvitro.video.player.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.syvitro.video.player.videoplayer.VideoPlayer.DemoPlayer;
import org.syvitro.video.player.videoplayer.pro.R;

import java.io.File;
import java.time.Duration;

/** The floating button and the drawer's network stream, both over the video list. */
public class PlayShortcutsTest extends AppTestBase {
    /**
     * Controller of the list screen from openList, kept so a test can pause and resume that same
     * screen and make it read its settings again.
     */
    private ActivityController<MainActivity> list;

    private MainActivity openList() {
        list = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        settle();
        return list.get();
    }

    private static String title(DemoPlayer player) {
        return ((Toolbar) player.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void floatingButtonReplaysTheLastPlayedVideo() throws Exception {
        putVideo("clip_a.mp4", "Movies", "a.mp4", 1000);
        File b = putVideo("clip_b.mp4", "Movies", "b.mp4", 2000);
        MainActivity main = openList();
        // With nothing played yet, the button only shows a toast and starts no activity.
        main.findViewById(R.id.floating_action_button).performClick();
        assertEquals("No recently played video found", toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        ViewGroup rows = main.findViewById(R.id.videoRecyclerView);
        waitFor(() -> rows.getChildCount() > 0);
        // The last row holds a.mp4 here. Robolectric only records started activities, so the
        // intent the tap produced is used to build the player.
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        Intent tapped = shadowOf(main).getNextStartedActivity();
        ActivityController<DemoPlayer> first = Robolectric.buildActivity(DemoPlayer.class, tapped).setup();
        assertEquals("a.mp4", title(first.get()));
        loaded(first.get());
        // Going back from a.mp4 lands on b.mp4, so b is the video playing when this player is
        // destroyed.
        first.get().findViewById(R.id.exo_prev_custom).performClick();
        loaded(first.get());
        // After 1.5 s of b, destroying the player leaves b's path at index 1 of AppController's
        // recent list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        first.pause().stop().destroy();
        assertEquals(b.getPath(), AppController.getRecentImages().get(1).getPath());

        main.findViewById(R.id.floating_action_button).performClick();
        // The button now reopens b, and b still has a next video, so the player got a list around
        // b rather than b alone.
        DemoPlayer again = (DemoPlayer) startNext(main);
        assertEquals("b.mp4", title(again));
        assertTrue(again.findViewById(R.id.exo_next_custom).isEnabled());

        // The visibility setting is read again on resume, so pausing and resuming the same screen
        // is enough to hide the button.
        AppController.setFloatingButtonVisible(false);
        list.pause().resume();
        assertFalse(main.findViewById(R.id.floating_action_button).isShown());
    }

    @Test
    public void networkStreamPlaysAValidUrlAndRefusesOtherText() throws Exception {
        MainActivity main = openList();
        main.findViewById(R.id.networkStreamLinear).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText url = dialog.findViewById(R.id.edFeedbackDetails);
        // Text that isn't a URL is refused with a toast, and no player is started.
        url.setText("not a url");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Please enter valid URL.", toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        AppController.setAutoPlayNext(false);
        DemoPlayer player = stream(main, serveVideos() + "/videos/clip_a.mp4");
        // The duration reads 00:03 only once the served clip has loaded. The position then reads
        // 00:01 after 1.5 s of playback, and the favourite item stays hidden for a stream.
        waitFor(() -> "00:03".equals(text(player, R.id.exo_duration_custom)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("00:01", text(player, R.id.exo_position_custom));
        assertFalse(player.isFinishing());
        assertFalse(shadowOf(player).getOptionsMenu().findItem(R.id.menu_favorite).isVisible());

        // A URL that can't be loaded still titles the player from its last path segment, then
        // closes it with the error toast.
        DemoPlayer nothingThere = stream(main, "http://127.0.0.1:9/live/news.mp4");
        assertEquals("news.mp4", title(nothingThere));
        waitFor(nothingThere::isFinishing);
        assertEquals("Playing Error", toast());
    }

    /** Plays a URL through the drawer's network stream dialog. */
    private DemoPlayer stream(MainActivity main, String url) throws Exception {
        // Each call opens a fresh dialog, so getLatestAlertDialog returns this one and not one an
        // earlier call left behind.
        main.findViewById(R.id.networkStreamLinear).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edFeedbackDetails)).setText(url);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        DemoPlayer player = (DemoPlayer) startNext(main);
        // The typed URL is kept unchanged as the path of the first playlist entry.
        assertEquals(url, player.playlist.get(0).getPath());
        return player;
    }

    private static String text(DemoPlayer player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }
}
