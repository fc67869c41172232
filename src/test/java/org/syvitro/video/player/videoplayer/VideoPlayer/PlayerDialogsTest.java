/*
 * Opens DemoPlayer on a single video and drives its option menu and control dialogs: playback
 * speed, volume, repeat once, equalizer, sleep timer, and the audio and subtitle track pickers.
 * The play helper places the clip, puts it alone in DemoPlayer.sharedPlaylist and starts the
 * player with its path. choose passes a menu item straight to onOptionsItemSelected, and pick
 * answers the latest list dialog. Robolectric's paused main looper is advanced by run, so
 * positions and timers follow simulated time.
 */
package org.syvitro.video.player.videoplayer.VideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.syvitro.video.player.videoplayer.AppTestBase;
import org.syvitro.video.player.videoplayer.Equalizer.EqualizerPanel;
import org.syvitro.video.player.videoplayer.Model.VideoDetailModel;
import org.syvitro.video.player.videoplayer.pro.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

public class PlayerDialogsTest extends AppTestBase {

    private DemoPlayer play(String resource) throws Exception {
        // The resource name is also the file's name on the card, under Movies.
        File file = putVideo(resource, "Movies", resource, 1000);
        VideoDetailModel row = new VideoDetailModel();
        row.setPath(file.getPath());
        row.setName(file.getName());
        DemoPlayer.sharedPlaylist = new ArrayList<>();
        DemoPlayer.sharedPlaylist.add(row);
        return loaded(start(DemoPlayer.class, new Intent(app, DemoPlayer.class)
                .putExtra("videoPath", file.getPath()).putExtra("isStream", false)));
    }

    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void choose(DemoPlayer player, int id) {
        Menu menu = shadowOf(player).getOptionsMenu();
        player.onOptionsItemSelected(menu.findItem(id));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Picks a row of the shown list dialog and presses OK. */
    private void pick(int row) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The row is selected first, then OK applies that choice.
        shadowOf(dialog).clickOnItem(row);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void speedVolumeSleepTimerRepeatAndEqualizer() throws Exception {
        DemoPlayer player = play("clip_a.mp4");
        // This clip has no subtitle track, so the subtitle item is hidden.
        assertFalse(shadowOf(player).getOptionsMenu().findItem(R.id.menu_subtitle).isVisible());
        choose(player, R.id.menu_playbackspeed);
        Dialog speed = ShadowDialog.getLatestDialog();
        assertEquals("1.0x", text(speed, R.id.txt_current_playbackspeed));
        // Each plus step adds 0.05 to the speed, which is shown with an x.
        speed.findViewById(R.id.playbackspeed_plus).performClick();
        assertEquals("1.05x", text(speed, R.id.txt_current_playbackspeed));
        long at = player.player.getCurrentPosition(), since = SystemClock.uptimeMillis();
        run(1000);
        // At 1.05x the position grows by 1.05 times the elapsed uptime, within 1 ms. The elapsed
        // time is measured rather than assumed to be exactly 1000 ms.
        assertEquals(at + (SystemClock.uptimeMillis() - since) * 1.05, player.player.getCurrentPosition(), 1);
        // From 0 after the rewind, one second at 1.05x reaches 1050 ms.
        player.findViewById(R.id.exo_rew_custom).performClick();
        run(1000);
        assertEquals(1050, player.player.getCurrentPosition(), 1);
        // Two minus steps from 1.05 give 0.95, below the reset value of 1.0.
        speed.findViewById(R.id.playbackspeed_minus).performClick();
        speed.findViewById(R.id.playbackspeed_minus).performClick();
        assertEquals("0.95x", text(speed, R.id.txt_current_playbackspeed));
        speed.findViewById(R.id.playbackspeed_reset).performClick();
        assertEquals("1.0x", text(speed, R.id.txt_current_playbackspeed));
        speed.dismiss();

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        player.findViewById(R.id.volume_control).performClick();
        Dialog volume = ShadowDialog.getLatestDialog();
        ((SeekBar) volume.findViewById(R.id.playbackspeed_progress)).setProgress(50);
        assertEquals("50%", text(volume, R.id.txt_currentVolume));
        assertEquals(max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        volume.findViewById(R.id.volumeControl_close).performClick();
        assertFalse(volume.isShowing());

        // Rewinding to 0 before choosing repeat once makes the timing of the clip's end known.
        player.findViewById(R.id.exo_rew_custom).performClick();
        run(10);
        choose(player, R.id.sub_repeat_once);
        assertEquals(1, player.player.getRepeatMode());
        // The 3000 ms clip plays once and then repeats. 500 ms into the replay, the menu has
        // fallen back to no repeat.
        run(3500);
        assertEquals(500, player.player.getCurrentPosition(), 100);
        assertTrue(shadowOf(player).getOptionsMenu().findItem(R.id.sub_repeat_none).isChecked());

        choose(player, R.id.menu_equalizer);
        // The equalizer panel is added as the second child of the content view, over the player,
        // and the bottom controls are hidden while it shows.
        EqualizerPanel panel = (EqualizerPanel) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(1);
        assertTrue(panel.isShown());
        assertEquals("Equalizer", texts(panel).get(0));
        assertTrue(texts(panel).size() > 1);
        assertFalse(player.findViewById(R.id.bottom_playback_controller_root).isShown());
        // Its close button hides the panel and restores the controls.
        panel.closeButton.performClick();
        assertFalse(panel.isShown());
        assertTrue(player.findViewById(R.id.bottom_playback_controller_root).isShown());

        // The sleep timer dialog is opened and its second item chosen twice, and the resulting
        // toast names one minute.
        for (int i = 0; i < 2; i++) {
            player.findViewById(R.id.sleep_timer).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        }
        assertEquals("1 minute ", toast());
        run(1000);
        assertEquals("00:57", ((TextView) player.findViewById(R.id.txt_sleep_time)).getText().toString());
        // 58.5 s later the timer closes the player, and no task remains on the main looper, so the
        // countdown stops along with it.
        run(57500);
        assertTrue(player.isFinishing());
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void audioTrackAndSubtitleDialogsPickTheTracks() throws Exception {
        DemoPlayer player = play("tracks.mp4");
        // This clip carries subtitles, so the item shows. By default English audio is selected and
        // no subtitle.
        assertTrue(shadowOf(player).getOptionsMenu().findItem(R.id.menu_subtitle).isVisible());
        assertEquals("eng", player.player.selectedFormat(1).language);
        assertNull(player.player.selectedFormat(2));

        choose(player, R.id.menu_audiotrack);
        // Three rows: the two audio tracks, then a row that turns audio off, since picking row 2
        // leaves no audio format selected.
        assertEquals(3, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
        assertEquals("Audio track #1 - English",
                ShadowAlertDialog.getLatestAlertDialog().getListView().getItemAtPosition(0).toString());
        pick(1);
        assertEquals("fra", player.player.selectedFormat(1).language);
        choose(player, R.id.menu_audiotrack);
        pick(2);
        assertNull(player.player.selectedFormat(1));

        // Subtitle row 0 selects Spanish, and row 1 clears the subtitle selection.
        choose(player, R.id.menu_subtitle);
        assertEquals("Subtitle #1 - Spanish",
                ShadowAlertDialog.getLatestAlertDialog().getListView().getItemAtPosition(0).toString());
        pick(0);
        assertEquals("spa", player.player.selectedFormat(2).language);
        choose(player, R.id.menu_subtitle);
        pick(1);
        assertNull(player.player.selectedFormat(2));
    }
}
