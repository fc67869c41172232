/*
 * Serves the more-apps feed and its icons from a loopback HTTP server, so the app's https feed
 * request and its icon downloads both land there and each requested URI is recorded. One test runs
 * the whole path: MainActivity fetches the feed at start, the app stores it and caches the icons,
 * and the more-apps screen shows the apps in a grid and opens their store page. The other test
 * feeds AdsDownloader's ResponseCallback directly to show which feeds and entries are kept or
 * rejected, and how the two data slots stay apart. The test thread and the server thread share
 * `asked` and `feed`.
 */
package org.syvitro.video.player.videoplayer.Advertize.CustomAds;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.AppTestBase;
import org.syvitro.video.player.videoplayer.MainActivity;
import org.syvitro.video.player.videoplayer.Model.AdsModel;
import org.syvitro.video.player.videoplayer.pro.R;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The more-apps feed, served from this machine: MainActivity's https request is sent to it. */
public class MoreAppsTest extends AppTestBase {
    private HttpServer server;
    /**
     * The server thread appends to this list while the test thread reads it, so the list is
     * synchronized.
     */
    private final List<String> asked = Collections.synchronizedList(new ArrayList<>());
    /**
     * The test thread sets the feed and the server thread reads it, so the field is volatile.
     */
    private volatile String feed;
    /**
     * The hidden folder on the card where cached icons are expected as packageName.jpg.
     */
    private File folder;

    @Before
    public void serve() throws IOException {
        // Port 0 lets the system pick a free port on the loopback address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            asked.add(exchange.getRequestURI().toString());
            // Only /services/rest/ gets the feed. Any other path gets "icon " plus that path as
            // its body, which cached() compares to the file's contents to prove the file came from
            // that exact URL.
            byte[] body = (path.equals("/services/rest/") ? feed : "icon " + path).getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // AppTestBase's https handler reads this property on every connection, so from now on
        // MainActivity's https requests reach this server.
        System.setProperty("feed.port", "" + server.getAddress().getPort());
        folder = new File(card, ".org.syvitro.video.player.videoplayer.pro");
    }

    @After
    public void stop() {
        // Resetting the port to 9 sends https requests from later tests nowhere. The server is
        // stopped with no grace period.
        System.setProperty("feed.port", "9");
        server.stop(0);
    }

    /** One entry of a flickr photoset, as AdsDownloader reads it; iconKey is url_s or url_o. */
    private String photo(String title, String iconKey, String icon) {
        // The title carries a package and an app name joined by an underscore. The icon URL points
        // back at this server under /icons/, so every icon download shows up in `asked`.
        return "{\"id\":\"4391\",\"secret\":\"a1b2\",\"server\":\"65535\",\"farm\":66,\"title\":\"" + title
                + "\",\"isprimary\":\"0\",\"description\":{\"_content\":\"Get " + title + "\"},\"" + iconKey
                + "\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/icons/" + icon + "\",\"height_s\":240,\"width_s\":240}";
    }

    private static String feed(String stat, String... photos) {
        // The total field always equals the number of photos passed in. The stat is set by the
        // caller, so a feed can be marked as failed.
        return "{\"photoset\":{\"id\":\"72157699903545254\",\"primary\":\"1\",\"owner\":\"00000000@N00\",\"photo\":["
                + String.join(",", photos) + "],\"page\":1,\"per_page\":500,\"pages\":1,\"total\":" + photos.length
                + "},\"stat\":\"" + stat + "\"}";
    }

    /**
     * Parses the JSON the app stored into AdsModel entries and formats each one as "package|name",
     * adding "|iconfile" when icons is set.
     */
    private static List<String> stored(String json, boolean icons) {
        List<String> out = new ArrayList<>();
        for (AdsModel ad : new Gson().fromJson(json, AdsModel[].class)) {
            // The regex strips everything up to the last slash, so ".../icons/cam.png" becomes
            // "cam.png".
            out.add(ad.getPackageName() + "|" + ad.getAppName() + (icons ? "|" + ad.getAppIcon().replaceAll(".*/", "") : ""));
        }
        return out;
    }

    /**
     * True only when the cached file exists and holds exactly the body served for /icons/ plus
     * icon. A read error counts as not cached.
     */
    private boolean cached(String packageName, String icon) {
        File file = new File(folder, packageName + ".jpg");
        try {
            return file.exists() && new String(Files.readAllBytes(file.toPath()), UTF_8).equals("icon /icons/" + icon);
        } catch (IOException e) {
            return false;
        }
    }

    @Test
    public void atStartTheFeedIsFetchedCachedAndShownInThreeColumns() throws Exception {
        // Before any feed has been stored, the more-apps screen shows its empty layout and hides
        // the list.
        CustomAdsActivity none = start(CustomAdsActivity.class, new Intent());
        assertTrue(none.findViewById(R.id.no_vdo_found_layout).isShown());
        assertFalse(none.findViewById(R.id.swipe_refresh).isShown());

        // Five entries, the first of which carries the app's own package.
        feed = feed("ok", photo("org.syvitro.video.player.videoplayer.pro_Video Player Pro", "url_s", "own.png"),
                photo("com.example.notes_Notes", "url_s", "notes.png"), photo("com.example.music_Music Box", "url_s", "music.png"),
                photo("com.example.maps_Maps", "url_s", "maps.png"), photo("com.example.clock_Clock", "url_s", "clock.png"));
        MainActivity main = start(MainActivity.class, new Intent());
        // Icons download in the background, so the test waits until all four non-own icons are
        // cached.
        waitFor(() -> cached("com.example.notes", "notes.png") && cached("com.example.music", "music.png")
                && cached("com.example.maps", "maps.png") && cached("com.example.clock", "clock.png"));
        // The first request is the feed call. The query string is kept because toString includes
        // it.
        assertTrue(asked.get(0).startsWith("/services/rest/?method=flickr.photosets.getPhotos&"));
        // The own entry is dropped. The others keep their feed order, each with the text after the
        // underscore as its name.
        assertEquals(Arrays.asList("com.example.notes|Notes", "com.example.music|Music Box", "com.example.maps|Maps",
                "com.example.clock|Clock"), stored(AppController.getAdsData1(), false));
        assertFalse(asked.contains("/icons/own.png"));

        main.findViewById(R.id.moreAppsLinear).performClick();
        CustomAdsActivity more = (CustomAdsActivity) startNext(main);
        ViewGroup grid = more.findViewById(R.id.excludeRecyclerView);
        assertEquals(Arrays.asList("Notes", "Music Box", "Maps", "Clock"), texts(grid));
        View first = grid.getChildAt(0);
        // Children 0, 1 and 2 share the first row from left to right, and child 3 wraps to the
        // left edge of the next row, which makes three columns.
        assertEquals(first.getTop(), grid.getChildAt(2).getTop());
        assertTrue(grid.getChildAt(2).getLeft() > grid.getChildAt(1).getLeft());
        assertEquals(first.getLeft(), grid.getChildAt(3).getLeft());
        assertTrue(grid.getChildAt(3).getTop() > first.getTop());

        // Child 1 is Music Box. Clicking it starts a VIEW intent for the store page, with the
        // package as the id.
        grid.getChildAt(1).performClick();
        Intent store = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.music", store.getDataString());
    }

    @Test
    public void feedRules() {
        AdsDownloader downloader = new AdsDownloader(app);
        // A feed with stat "fail" stores nothing.
        downloader.new ResponseCallback("ad1").onSuccess(200, null, feed("fail", photo("com.example.notes_Notes", "url_s", "notes.png")).getBytes(UTF_8));
        // One entry without an underscore makes the whole feed count as nothing, valid notes entry
        // included: after both calls the slot is still "".
        downloader.new ResponseCallback("ad1").onSuccess(200, null, feed("ok", photo("com.example.notes_Notes", "url_s", "notes.png"),
                photo("no underscore", "url_s", "bad.png")).getBytes(UTF_8));
        assertEquals("", AppController.getAdsData1());

        // Mixes the own package in upper case, a title with two underscores, a relative-path
        // package, and an icon given under url_o.
        downloader.new ResponseCallback("ad1").onSuccess(200, null, feed("ok",
                photo("ORG.SYVITRO.VIDEO.PLAYER.VIDEOPLAYER.PRO_Own", "url_s", "own.png"),
                photo("com.example.cam_Snap_Cam", "url_s", "cam.png"),
                photo("../leak_Leak", "url_s", "leak.png"),
                photo("com.example.maps_Maps", "url_o", "maps.png")).getBytes(UTF_8));
        waitFor(() -> cached("com.example.maps", "maps.png"));
        // The own entry is dropped despite its case. "com.example.cam_Snap_Cam" splits at its last
        // underscore into package "com.example.cam_Snap" and name "Cam". The url_o icon is
        // accepted.
        assertEquals(Arrays.asList("com.example.cam_Snap|Cam|cam.png", "../leak|Leak|leak.png", "com.example.maps|Maps|maps.png"),
                stored(AppController.getAdsData1(), true));
        assertTrue(cached("com.example.cam_Snap", "cam.png"));
        // The "../leak" entry is listed, but its icon is never requested and nothing is written
        // beside the card root.
        assertFalse(asked.contains("/icons/leak.png") || new File(card, "leak.jpg").exists());
        assertFalse(asked.contains("/icons/own.png"));

        String first = AppController.getAdsData1();
        // Filling the "ad2" slot leaves the "ad1" data untouched.
        downloader.new ResponseCallback("ad2").onSuccess(200, null, feed("ok", photo("com.example.clock_Clock", "url_s", "clock.png")).getBytes(UTF_8));
        assertEquals(Arrays.asList("com.example.clock|Clock"), stored(AppController.getAdsData2(), false));
        assertEquals(first, AppController.getAdsData1());
        // A "DataLoaded" broadcast is the first broadcast the app sent.
        assertEquals("DataLoaded", shadowOf(app).getBroadcastIntents().get(0).getAction());
        ViewGroup grid = start(CustomAdsActivity.class, new Intent()).findViewById(R.id.excludeRecyclerView);
        // The screen lists the "ad1" entries first, then the "ad2" ones.
        assertEquals(Arrays.asList("Cam", "Leak", "Maps", "Clock"), texts(grid));
    }
}
