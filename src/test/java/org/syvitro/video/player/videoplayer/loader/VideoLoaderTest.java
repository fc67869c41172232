/*
 * Checks which videos and folders VideoLoader's list source returns as folders are excluded and
 * re-included through AppController. fetch takes a bucket id, where an empty string means all
 * videos and null gives nothing. Its flag, in the folder view, asks for the scan list, which keeps
 * excluded folders and marks them hidden. The three videos carry distinct modification times, so
 * the expected orders are fixed.
 */
package org.syvitro.video.player.videoplayer.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.AppTestBase;
import org.syvitro.video.player.videoplayer.Model.VideoDetailModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoLoaderTest extends AppTestBase {

    /** A file by its name, a folder as "name count" with "hidden" when excluded. */
    private static List<String> shown(List<VideoDetailModel> list) {
        List<String> out = new ArrayList<>();
        for (VideoDetailModel entry : list) {
            out.add(entry.getName() != null ? entry.getName()
                    : entry.getBucketName() + " " + entry.getBucketFileCount() + (entry.isBucketExcluded() ? " hidden" : ""));
        }
        return out;
    }

    @Test
    public void excludedFoldersStayOutOfEveryListButTheScanList() throws Exception {
        putVideo("clip_a.mp4", "Movies", "b_old.mp4", 1_580_000_000_000L);
        putVideo("tracks.mp4", "Movies", "Apple.mp4", 1_610_000_000_000L);
        putVideo("clip_b.mp4", "Camera", "cam.mp4", 1_650_000_000_000L);
        VideoLoader.VideoListSource loader = new VideoLoader(app).listener;
        ArrayList<VideoDetailModel> all = loader.fetch("", false);
        // Videos come newest first: cam at 1.65e12 ms, Apple at 1.61e12, b_old at 1.58e12.
        assertEquals(List.of("cam.mp4", "Apple.mp4", "b_old.mp4"), shown(all));
        assertTrue(loader.fetch(null, false).isEmpty());
        // Index 1 is Apple.mp4, so this is the Movies folder's bucket id.
        String movies = all.get(1).getBucketId();
        assertEquals(List.of("Apple.mp4", "b_old.mp4"), shown(loader.fetch(movies, false)));

        AppController.addExcluded(movies);
        AppController.addExcluded(movies);
        assertEquals(List.of("cam.mp4"), shown(loader.fetch("", false)));
        // Even with the flag set, an excluded bucket gives no files when fetched by its id outside
        // the folder view.
        assertTrue(loader.fetch(movies, true).isEmpty());

        AppController.setViewType("folder_viewtype");
        ArrayList<VideoDetailModel> folders = loader.fetch("", false);
        assertEquals(List.of("Camera 1"), shown(folders));
        // The folder carries the modification time of its only video.
        assertEquals(new Date(1_650_000_000_000L), folders.get(0).getModifiedDate());
        List<String> scanList = shown(loader.fetch("", true));
        assertEquals(2, scanList.size());
        // The scan list keeps the excluded Movies folder with its two videos and the hidden mark;
        // only membership is checked, not order.
        assertTrue(scanList.contains("Movies 2 hidden"));
        assertTrue(scanList.contains("Camera 1"));

        // Movies was added twice above, yet one removal brings it back, so a duplicate add does
        // not need a second removal.
        AppController.removeExcluded(movies);
        assertEquals(2, loader.fetch("", false).size());
    }
}
