/*
 * Checks how VideoListManager arranges the VideoDetailModel entries it is given: date or
 * first-letter headers in the time view, folder sorting, size sorting, header stripping and
 * adapter filtering. Each test sets the view and sort types on AppController before building the
 * manager, because the manager reads them when it receives data. Tests then assert on the same
 * ArrayList they passed in, since the manager rearranges that list in place. shown() flattens the
 * result to strings, so a whole layout compares in one assertion.
 */
package org.syvitro.video.player.videoplayer.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.AppTestBase;
import org.syvitro.video.player.videoplayer.TestActivity;
import org.syvitro.video.player.videoplayer.Model.VideoDetailModel;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class VideoListManagerTest extends AppTestBase {

    private static VideoDetailModel video(String name, LocalDateTime modified) {
        VideoDetailModel video = new VideoDetailModel();
        video.setName(name);
        // A null time leaves the entry undated. Otherwise the local date-time becomes a Date in
        // the system time zone, so the header day matches the day written in the test.
        video.setModifiedDate(modified == null ? null : Date.from(modified.atZone(ZoneId.systemDefault()).toInstant()));
        return video;
    }

    private static VideoDetailModel folder(String name, int count) {
        VideoDetailModel folder = new VideoDetailModel();
        folder.setBucketName(name);
        folder.setBucketFileCount(count);
        folder.setModifiedDate(new Date(0));
        return folder;
    }

    /** A manager bound to a list view, as MainActivity binds it, holding the given entries. */
    private static VideoListManager manager(ArrayList<VideoDetailModel> list) {
        TestActivity host = Robolectric.buildActivity(TestActivity.class).setup().get();
        VideoListManager manager = new VideoListManager(host);
        // setData arranges the given list itself, which is why callers keep asserting on their own
        // reference.
        manager.setData(new RecyclerView(host), list);
        return manager;
    }

    /** A header as "#text", a file by its name, a folder by its folder name. */
    private static List<String> shown(List<VideoDetailModel> list) {
        List<String> out = new ArrayList<>();
        for (VideoDetailModel entry : list) {
            // Headers are told apart by isDate(), and an entry with no name is taken as a folder.
            out.add(entry.isDate() ? "#" + entry.getDateStr() : entry.getName() != null ? entry.getName() : entry.getBucketName());
        }
        return out;
    }

    @Test
    public void timeViewPutsOneHeaderPerDayAndRemoveDateHeadersStripsHeadersAndUndatedRows() {
        AppController.setViewType("time_viewtype");
        VideoDetailModel morning = video("morning", LocalDateTime.of(2022, 6, 1, 9, 0));
        ArrayList<VideoDetailModel> list = new ArrayList<>(Arrays.asList(
                video("old", LocalDateTime.of(2021, 1, 1, 12, 0)), morning,
                video("evening", LocalDateTime.of(2022, 6, 1, 20, 0))));
        manager(list);
        // Default sorting puts the newest first. The two 1 June 2022 videos share one header, with
        // evening at 20:00 above morning at 09:00, and headers read dd MMM yyyy.
        assertEquals(Arrays.asList("#01 Jun 2022", "evening", "morning", "#01 Jan 2021", "old"), shown(list));
        // The header's text is also stored on each row under it.
        assertEquals("01 Jun 2022", morning.getDateStr());

        list.add(1, video("undated", null));
        // removeDateHeaders edits and returns the same list, dropping the headers and also the
        // entry with no modified date inserted just above.
        assertSame(list, VideoListManager.removeDateHeaders(list));
        assertEquals(Arrays.asList("evening", "morning", "old"), shown(list));
    }

    @Test
    public void timeViewByNameGroupsFirstLettersIgnoringCaseAndSearchSkipsHeaders() {
        AppController.setViewType("time_viewtype");
        AppController.setSortType("sort_name");
        ArrayList<VideoDetailModel> list = new ArrayList<>(Arrays.asList(
                video("apple", null), video("bee", null), video("Avatar", null)));
        VideoListManager manager = manager(list);
        // Names come out in falling order ignoring case: bee, Avatar, apple. Avatar and apple
        // share one group, whose header is the first letter as written in its first row, A.
        assertEquals(Arrays.asList("#b", "bee", "#A", "Avatar", "apple"), shown(list));

        manager.adapter.filter("A");
        // Filtering shows matching rows only, without headers; an empty filter brings back the
        // full grouped layout.
        assertEquals(Arrays.asList("Avatar", "apple"), shown(list));
        manager.adapter.filter("");
        assertEquals(Arrays.asList("#b", "bee", "#A", "Avatar", "apple"), shown(list));
    }

    @Test
    public void folderViewSortsByFolderNameAndByVideoCount() {
        AppController.setViewType("folder_viewtype");
        AppController.setSortType("sort_name");
        AppController.setSortDesc(true);
        ArrayList<VideoDetailModel> list = new ArrayList<>(Arrays.asList(
                folder("zoo", 1), folder("Alpha", 5), folder("mid", 3)));
        VideoListManager manager = manager(list);
        // With the sort-descending flag set, names come out Alpha, mid, zoo, with case ignored.
        assertEquals(Arrays.asList("Alpha", "mid", "zoo"), shown(list));

        AppController.setSortType("sort_size");
        // setVideoList re-sorts with the sort type read now; sort_size orders these folders by
        // bucket file count, 1, 3, 5.
        manager.setVideoList(list);
        assertEquals(Arrays.asList("zoo", "mid", "Alpha"), shown(list));
    }

    @Test
    public void sizeSortCountsAnEmptyVideoAsTheSmallest() {
        AppController.setSortType("sort_size");
        ArrayList<VideoDetailModel> list = new ArrayList<>();
        for (long size : new long[]{10, 20, 0}) {
            VideoDetailModel video = video(size + " B", null);
            video.setSize(size);
            list.add(video);
        }
        manager(list);
        // Sizes come out 20, 10, 0: largest first, with the zero-byte video last.
        assertEquals(Arrays.asList("20 B", "10 B", "0 B"), shown(list));
    }
}
