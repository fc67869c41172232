/*
 * Runs the list's convert-to-MP3 action end to end. A video is placed on the card, its row's
 * overflow menu item is triggered, and the test waits on the progress dialog until the conversion
 * finishes. The output is then probed with JAVE to confirm a real MP3 with an audio stream whose
 * length matches the clip.
 */
package org.syvitro.video.player.videoplayer.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.syvitro.video.player.videoplayer.AppTestBase;
import org.syvitro.video.player.videoplayer.MainActivity;
import org.syvitro.video.player.videoplayer.pro.R;

import java.io.File;

import ws.schild.jave.MultimediaObject;
import ws.schild.jave.info.MultimediaInfo;

public class VideoConverterTest extends AppTestBase {

    @Test
    public void convertToMp3WritesTheVideosSoundBesideIt() throws Exception {
        File video = putVideo("clip_a.mp4", "Movies", "a.mp4", 1_000_000L);
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView list = main.findViewById(R.id.videoRecyclerView);
        // Waiting for exactly one row makes the only child the video just added.
        waitFor(() -> list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.more_option).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.op_menu_convrtmp3, 0);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // ffmpeg runs in its own process: give it up to a minute.
        for (int i = 0; i < 600 && progress.isShowing(); i++) {
            // Sleeping lets the conversion progress in real time. Idling the main looper runs
            // whatever was posted there, such as the dialog dismissal and the toast, which is what
            // ends the loop early.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The output takes the video's base name with an .mp3 extension in the same folder, so
        // a.mp4 becomes a.mp3.
        File mp3 = new File(video.getParentFile(), "a.mp3");
        assertEquals("Saved as " + mp3.getAbsolutePath(), toast());
        MultimediaInfo info = new MultimediaObject(mp3).getInfo();
        assertEquals("mp3", info.getFormat());
        assertNotNull(info.getAudio());
        // The clip lasts about 3 s, so its sound should too, within 100 ms.
        assertEquals(3000, info.getDuration(), 100);
    }
}
