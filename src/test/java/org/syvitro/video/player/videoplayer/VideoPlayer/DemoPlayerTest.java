/*
 * Exercises DemoPlayer, the full-screen player, under Robolectric. It covers starting from a list
 * tap and from other apps' VIEW and SEND intents, and driving the player's buttons, touch
 * gestures, menu and saved positions. The play helper mimics a list screen: it fills the static
 * DemoPlayer.sharedPlaylist with rows, then starts the player with the tapped path, and the player
 * builds its queue from that shared list. Screens are opened through open, which records each
 * controller in screens so that leave can later run the pause, stop and destroy sequence. Time is
 * advanced with run on the paused main looper, so playback positions follow simulated
 * milliseconds.
 */
package org.syvitro.video.player.videoplayer.VideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.AppTestBase;
import org.syvitro.video.player.videoplayer.Model.VideoDetailModel;
import org.syvitro.video.player.videoplayer.pro.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class DemoPlayerTest extends AppTestBase {

    /** A list row for a file, or a date header row for null. */
    private static VideoDetailModel row(File file) {
        VideoDetailModel model = new VideoDetailModel();
        if (file == null) {
            // A header row has no path or name, and the first test shows the player drops such
            // rows from its queue.
            model.setDate(true);
        } else {
            model.setPath(file.getPath());
            model.setName(file.getName());
        }
        return model;
    }

    /**
     * Maps each opened activity to its controller, because only the controller can drive later
     * lifecycle steps. leave looks screens up here, so it works only for activities opened through
     * open.
     */
    private final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.put(controller.get(), controller);
        settle();
        return controller.get();
    }

    /** Leaves a screen: paused, stopped and destroyed. */
    private void leave(Activity screen) {
        // The saved-position tests read the recorded position right after this, so destroying the
        // screen is the step that stores it.
        screens.get(screen).pause().stop().destroy();
    }

    /** Taps a video in a list, as the list screens start the player. */
    private DemoPlayer play(File tapped, File... list) {
        // Replacing the static list on each call keeps rows from an earlier play out of the next
        // queue.
        DemoPlayer.sharedPlaylist = new ArrayList<>();
        for (File file : list) {
            DemoPlayer.sharedPlaylist.add(row(file));
        }
        // The tapped video is passed by path, and the player finds that path in the shared list to
        // choose its starting window.
        return loaded(open(DemoPlayer.class, new Intent(app, DemoPlayer.class)
                .putExtra("videoPath", tapped.getPath()).putExtra("isStream", false)));
    }

    /**
     * Runs everything due on the main looper within the given span of simulated time, so the
     * player's position and timers move with it.
     */
    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void playsTheTappedVideoWithinItsListWithItsControls() throws Exception {
        File a = putVideo("clip_a.mp4", "Movies", "a.mp4", 1000);
        File b = putVideo("clip_b.mp4", "Movies", "b.mp4", 2000);
        AppController.setBatteryClockVisible(true);
        // The battery level is sent as a sticky broadcast before the player opens, so the player
        // can read 42 as soon as it registers.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
        // Six rows: two headers, a missing file, b and a. Only b and a remain playable, so a
        // starts as window 1, with a previous video but no next one.
        DemoPlayer player = play(a, null, b, new File(card, "Movies/gone.mp4"), null, a);

        assertEquals("a.mp4", player.toolbar.getTitle());
        assertEquals(1, player.player.getCurrentWindowIndex());
        assertTrue(player.findViewById(R.id.exo_prev_custom).isEnabled());
        assertFalse(player.findViewById(R.id.exo_next_custom).isEnabled());
        // The clip lasts 3 s, so 1.5 s in it shows 00:01 of 00:03.
        run(1500);
        assertEquals("00:01", text(player, R.id.exo_position_custom));
        assertEquals("00:03", text(player, R.id.exo_duration_custom));

        // The play button toggles, so this click pauses, and a further second leaves the position
        // at 00:01.
        click(player, R.id.exo_play_custom);
        run(1000);
        assertEquals("00:01", text(player, R.id.exo_position_custom));
        // Rewinding from about 1.5 s lands on 0.
        click(player, R.id.exo_rew_custom);
        run(10);
        assertEquals("00:00", text(player, R.id.exo_position_custom));
        // After resuming, rewind lands on 0 and fast forward stops at the 3000 ms end; both are
        // read straight from the player without advancing time.
        click(player, R.id.exo_play_custom);
        click(player, R.id.exo_rew_custom);
        assertEquals(0, player.player.getCurrentPosition());
        click(player, R.id.exo_ffwd_custom);
        assertEquals(3000, player.player.getCurrentPosition());
        View bar = player.findViewById(R.id.exo_progress_custom);
        // A tap at the middle of the seek bar maps to half of 3000 ms, so 1500 within 150.
        drag(bar, bar.getWidth() / 2f, bar.getHeight() / 2f, bar.getWidth() / 2f, bar.getHeight() / 2f);
        assertEquals(1500, player.player.getCurrentPosition(), 150);

        // Previous moves to window 0, b, which has no earlier video but does have a next one.
        click(player, R.id.exo_prev_custom);
        loaded(player);
        assertEquals("b.mp4", player.toolbar.getTitle());
        assertFalse(player.findViewById(R.id.exo_prev_custom).isEnabled());
        assertTrue(player.findViewById(R.id.exo_next_custom).isEnabled());

        // The lock button hides the bottom controls, and pressing it again brings them back.
        click(player, R.id.exo_lock_controller);
        assertEquals(View.GONE, player.findViewById(R.id.bottom_playback_controller_root).getVisibility());
        click(player, R.id.exo_lock_controller);
        assertTrue(player.findViewById(R.id.bottom_playback_controller_root).isShown());

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        // With the configuration made landscape, the rotate button requests portrait.
        RuntimeEnvironment.setQualifiers("+land");
        click(player, R.id.exo_rotate_controller);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());

        // Each tap on the fullscreen button moves to the next resize mode. Five taps give 3, 4, 1,
        // 2, 0, a cycle that comes back to 0.
        StringBuilder modes = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            click(player, R.id.exo_fullscreen);
            modes.append(player.playerView.getResizeMode());
        }
        assertEquals("34120", modes.toString());

        // The battery-clock item shows because the setting was turned on before the player opened.
        Menu menu = shadowOf(player).getOptionsMenu();
        assertTrue(menu.findItem(R.id.menu_battery_clock).isVisible());
        assertEquals("42%", text(player, R.id.menu_battery_per));
        TimeZone zone = TimeZone.getDefault();
        // The zone's offset is 54,300,000 ms (15:05) minus the time since UTC midnight, which
        // makes local time 15:05 now. For example, at 09:00 UTC (32,400,000 ms) the offset is
        // 21,900,000 ms, and 09:00 plus 6 h 05 gives 15:05. TIME_TICK makes the clock redraw, and
        // the zone is restored before the assert.
        TimeZone.setDefault(new SimpleTimeZone((int) (54_300_000L - System.currentTimeMillis() % 86_400_000L), "15:05 now"));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        run(0);
        TimeZone.setDefault(zone);
        assertEquals("3:05 PM", text(player, R.id.menu_clock));
    }

    @Test
    public void endOfVideoGoesOnToTheNextOrClosesPerAutoPlayNext() throws Exception {
        File a = putVideo("clip_a.mp4", "Movies", "a.mp4", 1000);
        File b = putVideo("clip_b.mp4", "Movies", "b.mp4", 2000);
        // a lasts 3 s, so after 3.3 s the player has moved on to b, the last entry. b's own end
        // within the next 2.5 s leaves the player open.
        DemoPlayer player = play(a, a, b);
        run(3300);
        loaded(player);
        assertEquals("b.mp4", player.toolbar.getTitle());
        assertTrue(player.findViewById(R.id.exo_prev_custom).isEnabled());
        assertFalse(player.findViewById(R.id.exo_next_custom).isEnabled());
        run(2500);
        assertFalse(player.isFinishing());

        // With auto play next off, b's 2-second end closes the player within 2.5 s.
        AppController.setAutoPlayNext(false);
        player = play(b, a, b);
        run(2500);
        assertTrue(player.isFinishing());
    }

    /** A finger drag over a view, from (x0, y0) to (x1, y1). */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        // All four events share the down time t and come 20 ms apart, with one move at the
        // midpoint, so the handlers see a continuous drag.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void dragsSeekAndSetVolumeAndBrightness() throws Exception {
        File a = putVideo("clip_a.mp4", "Movies", "a.mp4", 1000);
        DemoPlayer player = play(a, a);
        // Pausing and then rewinding fixes the start at 0, so the seek the drag makes can be
        // measured.
        click(player, R.id.exo_play_custom);
        click(player, R.id.exo_rew_custom);
        View touch = player.findViewById(R.id.touch_view);
        float w = player.playerView.getWidth(), h = player.playerView.getHeight();

        // A drag over half the width shows +1s with target 00:01, then lands at 1500 ms, half of
        // the 3000 ms clip. The label only shows whole seconds.
        drag(touch, w * 0.2f, h / 2, w * 0.7f, h / 2);
        assertEquals("+1s", text(player, R.id.app_video_fastForward));
        assertEquals("00:01/", text(player, R.id.app_video_fastForward_target));
        run(10);
        assertEquals(1500, player.player.getCurrentPosition());
        // The seek overlay is gone within 600 ms of the gesture ending.
        run(600);
        assertFalse(player.findViewById(R.id.app_video_fastForward_box).isShown());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Starting from 0, an upward drag of half the height on the right side sets the music
        // volume to max/2. The label is that level as a percent of max, truncated by integer
        // division.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        drag(touch, w * 0.8f, h * 0.9f, w * 0.8f, h * 0.4f);
        assertEquals(max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals((max / 2) * 100 / max + "%", text(player, R.id.app_video_volume));
        // A full downward drag brings the volume to 0, which is shown as off.
        drag(touch, w * 0.8f, h * 0.1f, w * 0.8f, h * 0.9f);
        assertEquals("off", text(player, R.id.app_video_volume));

        // On the left side the drag sets brightness instead: rising a quarter of the height reads
        // 75% and sets the window's screenBrightness to 0.75.
        drag(touch, w * 0.2f, h * 0.6f, w * 0.2f, h * 0.35f);
        assertEquals("75%", text(player, R.id.app_video_brightness));
        assertEquals(0.75f, player.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    /** The shown dialog's view of the given type. */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // Searches depth first in child order and returns the first match, or null when no view of
        // that type exists.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the player on a, answering the resume dialog (if it asks) with the given button. */
    private DemoPlayer reopen(File a, boolean useByDefault, int button) {
        // Each reopening builds a new player without leaving the previous one.
        DemoPlayer player = play(a, a);
        // The latest alert dialog may be left over from an earlier screen, so when no button is
        // expected the check only requires that none is showing.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        if (button != 0) {
            assertTrue(ask.isShowing());
            assertTrue(texts(ask.getWindow().getDecorView()).contains("Do you wish to resume from where you stopped?"));
            // The checkbox decides whether the answer becomes the default resume option.
            find(ask.getWindow().getDecorView(), CheckBox.class).setChecked(useByDefault);
            ask.getButton(button).performClick();
            settle();
        } else {
            assertTrue(ask == null || !ask.isShowing());
        }
        return player;
    }

    @Test
    public void leavingSavesThePositionAndReopeningResumesPerTheSetting() throws Exception {
        File a = putVideo("clip_a.mp4", "Movies", "a.mp4", 1000);
        // The first opening has no saved position, so no dialog appears, and leaving after 1.5 s
        // stores the position reached.
        DemoPlayer player = reopen(a, false, 0);
        run(1500);
        long at = player.player.getCurrentPosition();
        leave(player);
        assertEquals(at, AppController.getRecentlyPlayedModel(a.getPath()).getTrackPosition());

        // Declining without the checkbox starts at 0 and plays, and it leaves the option at 2, so
        // the next opening asks again.
        player = reopen(a, false, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, player.player.getCurrentPosition(), 100);
        assertTrue(player.isPlaying);
        assertEquals(2, AppController.getResumeOptions());
        // The declined player was never left, so the saved position is still at. Accepting with
        // the checkbox resumes there and stores 0 as the default.
        player = reopen(a, true, AlertDialog.BUTTON_POSITIVE);
        assertEquals(at, player.player.getCurrentPosition(), 100);
        assertEquals(0, AppController.getResumeOptions());
        leave(player);

        // Option 0 resumes without asking, and option 1 starts over without asking.
        assertEquals(at, reopen(a, false, 0).player.getCurrentPosition(), 100);
        AppController.setResumeOptions(1);
        assertEquals(0, reopen(a, false, 0).player.getCurrentPosition(), 100);
    }

    /** The media store's content URI of a file on the card. */
    private Uri contentUri(File file) {
        // Finds the row whose _data column equals the file path and appends its _id. The lookup
        // expects that row to exist.
        Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        try (Cursor row = app.getContentResolver().query(videos, new String[]{"_id"}, "_data=?",
                new String[]{file.getPath()}, null)) {
            row.moveToFirst();
            return ContentUris.withAppendedId(videos, row.getLong(0));
        }
    }

    @Test
    public void otherAppsOpenFilesContentUrisStreamsAndSharedVideos() throws Exception {
        File a = putVideo("clip_a.mp4", "Movies", "a.mp4", 1000);
        File b = putVideo("clip_b.mp4", "Movies", "b.mp4", 2000);
        // A file URI plays the same way a list tap does.
        DemoPlayer player = open(DemoPlayer.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(a)));
        assertEquals("a.mp4", player.toolbar.getTitle());
        run(1500);
        assertEquals("00:01", text(player, R.id.exo_position_custom));

        // A content URI is resolved to the file's path, which titles the player and fills its
        // single playlist entry.
        player = open(DemoPlayer.class, new Intent(Intent.ACTION_VIEW, contentUri(b)));
        assertEquals("b.mp4", player.toolbar.getTitle());
        assertEquals(b.getPath(), player.playlist.get(0).getPath());
        run(500);
        assertEquals("00:02", text(player, R.id.exo_duration_custom));

        String web = serveVideos();
        // Served over HTTP, the clip loads its 3 s duration with the favourite item hidden. A path
        // that isn't served closes the player with the error toast.
        player = loaded(open(DemoPlayer.class, new Intent(Intent.ACTION_VIEW, Uri.parse(web + "/videos/clip_a.mp4"))));
        assertEquals("00:03", text(player, R.id.exo_duration_custom));
        assertFalse(shadowOf(player).getOptionsMenu().findItem(R.id.menu_favorite).isVisible());
        player = open(DemoPlayer.class, new Intent(Intent.ACTION_VIEW, Uri.parse(web + "/live/show.mp4")));
        waitFor(player::isFinishing);
        assertEquals("Playing Error", toast());

        // Shared videos arrive as ClipData items, a content URI followed by a file URI. They
        // become the queue in that order, with playback starting at the first.
        ClipData clip = ClipData.newRawUri("videos", contentUri(b));
        clip.addItem(new ClipData.Item(Uri.fromFile(a)));
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4");
        send.setClipData(clip);
        player = open(DemoPlayer.class, send);
        assertEquals("b.mp4", player.toolbar.getTitle());
        assertEquals(a.getPath(), player.playlist.get(1).getPath());
        assertTrue(player.findViewById(R.id.exo_next_custom).isEnabled());

        // A content id with no media store row fails at once with the error toast.
        player = open(DemoPlayer.class, new Intent(Intent.ACTION_VIEW,
                ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 999)));
        assertEquals("Playing Error", toast());
        assertTrue(player.isFinishing());
        // A video SEND with no data leaves the player open with the favourite item hidden, while a
        // SEND of text closes it with the error toast.
        player = open(DemoPlayer.class, new Intent(Intent.ACTION_SEND).setType("video/mp4"));
        assertFalse(shadowOf(player).getOptionsMenu().findItem(R.id.menu_favorite).isVisible());
        player = open(DemoPlayer.class, new Intent(Intent.ACTION_SEND).setType("text/plain"));
        assertEquals("Playing Error", toast());
        assertTrue(player.isFinishing());
    }

    @Test
    public void nextAndPreviousSaveTheLeftVideoAndResumeTheNextPerTheSetting() throws Exception {
        File a = putVideo("clip_a.mp4", "Movies", "a.mp4", 1000);
        File b = putVideo("clip_b.mp4", "Movies", "b.mp4", 2000);
        // Option 0 resumes each video where it was left, so moving between videos both saves and
        // restores positions.
        AppController.setResumeOptions(0);
        DemoPlayer player = play(a, a, b);
        run(1200);
        // Next saves a at about 1200 ms before moving to b.
        click(player, R.id.exo_next_custom);
        loaded(player);
        assertEquals(1, player.player.getCurrentWindowIndex());
        assertEquals(1200, AppController.getRecentlyPlayedModel(a.getPath()).getTrackPosition(), 50);
        run(500);
        // Previous saves b at about 500 ms and returns to a at its saved 1200.
        click(player, R.id.exo_prev_custom);
        run(10);
        assertEquals(1200, player.player.getCurrentPosition(), 50);
        assertEquals(500, AppController.getRecentlyPlayedModel(b.getPath()).getTrackPosition(), 50);

        // With option 1, moving on starts b at 0 even though it has a saved position.
        AppController.setResumeOptions(1);
        click(player, R.id.exo_next_custom);
        run(10);
        assertEquals(0, player.player.getCurrentPosition(), 50);
    }

    @Test
    public void aVideoWatchedToTheEndIsForgottenAndStartsOver() throws Exception {
        File a = putVideo("clip_a.mp4", "Movies", "a.mp4", 1000);
        AppController.setResumeOptions(0);
        DemoPlayer player = play(a, a);
        // Leaving after 1 s saves 1000 ms, which is where the next opening resumes.
        run(1000);
        leave(player);
        player = play(a, a);
        assertEquals(1000, player.player.getCurrentPosition(), 100);
        // The further 2.5 s passes the 3000 ms end, yet the single-video player stays open.
        run(2500);
        assertFalse(player.isFinishing());
        leave(player);
        // Leaving after the end was reached removes a's record entirely, so the next opening
        // starts at 0.
        assertEquals(null, AppController.getRecentlyPlayedModel(a.getPath()));
        assertEquals(0, play(a, a).player.getCurrentPosition(), 100);
    }

    @Test
    public void repeatAllGoesOnPastTheWrapAndTheButtonsFollowTheVideo() throws Exception {
        File a = putVideo("clip_a.mp4", "Movies", "a.mp4", 1000);
        File b = putVideo("clip_b.mp4", "Movies", "b.mp4", 2000);
        DemoPlayer player = play(a, a, b);
        Menu menu = shadowOf(player).getOptionsMenu();
        // The menu item is passed to onOptionsItemSelected directly, which puts the player in
        // repeat mode 2.
        player.onOptionsItemSelected(menu.findItem(R.id.sub_repeat_all));
        // a ends after 3 s. Then b's 2 s end wraps back to a, with the repeat mode and the checked
        // item kept and the buttons following window 0.
        run(3100);
        loaded(player);
        assertEquals("b.mp4", player.toolbar.getTitle());
        assertEquals(2, player.player.getRepeatMode());
        run(2100);
        loaded(player);
        assertEquals("a.mp4", player.toolbar.getTitle());
        assertEquals(2, player.player.getRepeatMode());
        assertTrue(menu.findItem(R.id.sub_repeat_all).isChecked());
        assertFalse(player.findViewById(R.id.exo_prev_custom).isEnabled());
        assertTrue(player.findViewById(R.id.exo_next_custom).isEnabled());
    }
}
