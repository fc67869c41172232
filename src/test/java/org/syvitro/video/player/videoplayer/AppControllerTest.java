/*
 * Checks AppController's favourite and recently-played lists through its static methods. Paths are
 * matched ignoring case: adding an existing path replaces that entry and moves it to the end, and
 * the favourites are capped at fifty-one. For recents, one entry is kept per path, holding the
 * latest playback position.
 */
package org.syvitro.video.player.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.syvitro.video.player.videoplayer.Model.ResumeVideoModel;
import org.syvitro.video.player.videoplayer.Model.VideoDetailModel;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {

    private static VideoDetailModel video(String path) {
        VideoDetailModel model = new VideoDetailModel();
        model.setPath(path);
        // The name is the part after the last slash, or the whole path when there is no slash,
        // since lastIndexOf then gives -1.
        model.setName(path.substring(path.lastIndexOf('/') + 1));
        return model;
    }

    private static ResumeVideoModel resume(String path, long position) {
        ResumeVideoModel model = new ResumeVideoModel();
        model.setPath(path);
        model.setTrackPosition(position);
        return model;
    }

    @Test
    public void favouritesKeepOneEntryPerPathNewestLast() {
        AppController.addVideoInFav(video("/sdcard/a.mp4"));
        AppController.addVideoInFav(video("/sdcard/b.mp4"));
        // Differs from the first path only in case, so it replaces that entry rather than adding a
        // third.
        AppController.addVideoInFav(video("/SDCARD/A.mp4"));

        ArrayList<VideoDetailModel> favs = AppController.getFavVideos();
        assertEquals(2, favs.size());
        // The replaced entry moved to the end, so b.mp4 is now first and the list keeps the newer
        // spelling.
        assertEquals("/sdcard/b.mp4", favs.get(0).getPath());
        assertEquals("/SDCARD/A.mp4", favs.get(1).getPath());
        assertTrue(AppController.isVideoInFav("/sdcard/a.mp4"));

        // Removal also ignores case and returns true only when an entry was removed, so the repeat
        // call returns false.
        assertTrue(AppController.removeVideoFromFav("/sdcard/B.MP4"));
        assertFalse(AppController.removeVideoFromFav("/sdcard/b.mp4"));
        AppController.deleteFromFavIfExist("/sdcard/a.mp4");
        assertTrue(AppController.getFavVideos().isEmpty());
    }

    @Test
    public void favouritesAreTrimmedToTheNewestFiftyOne() {
        for (int i = 0; i < 60; i++) {
            AppController.addVideoInFav(video("/sdcard/v" + i + ".mp4"));
        }
        ArrayList<VideoDetailModel> favs = AppController.getFavVideos();
        // 60 adds leave 51 entries, so nine are dropped, and index 50 holds the last one added.
        assertEquals(51, favs.size());
        assertEquals("/sdcard/v59.mp4", favs.get(50).getPath());
    }

    @Test
    public void recentListResumesTheLatestPositionAndForgetsDeletedFiles() {
        AppController.addImageInRecent(resume("/sdcard/a.mp4", 1000));
        // The same path recorded twice keeps a single entry, holding the later position.
        AppController.addImageInRecent(resume("/sdcard/a.mp4", 5000));

        assertEquals(1, AppController.getRecentImages().size());
        // The lookup ignores case.
        assertEquals(5000, AppController.getRecentlyPlayedModel("/SDCARD/a.mp4").getTrackPosition());

        AppController.deleteFromRecentIfExist("/sdcard/a.mp4");
        assertNull(AppController.getRecentlyPlayedModel("/sdcard/a.mp4"));
    }
}
