/*
 * Prepares each test's device and gives the tests helpers to drive the app. Before every test it
 * registers the media provider, grants storage permissions, records the card directory, and
 * installs one JVM-wide https handler. That handler reroutes https requests to a loopback port
 * that tests can change through a system property. Screens are started through their full
 * lifecycle, and waiting means alternating short sleeps, which let background threads run, with
 * draining the main looper, which runs what those threads posted.
 */
package org.syvitro.video.player.videoplayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.google.android.exoplayer2.C;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.syvitro.video.player.videoplayer.VideoPlayer.DemoPlayer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The device the tests run the app on: the media store stand-in registered, the storage
 * permission granted as a user would, https kept on this machine, and helpers to put videos on the card, start screens as
 * Android does and wait for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;
    protected File card;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        // Registers the provider under the "media" authority, so the app's media queries reach it.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Granted before any screen starts, so the app sees the permissions as already given.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        card = Environment.getExternalStorageDirectory();
        httpsOnThisMachine();
    }

    /**
     * MainActivity fetches its app feed from a fixed https address: every https request goes to
     * 127.0.0.1 instead, on the port in "feed.port" (9, where nothing listens, unless a test
     * serves the feed). Set once per JVM, as Java allows.
     */
    private static void httpsOnThisMachine() {
        // URL.setURLStreamHandlerFactory may be called only once per JVM and throws an Error on a
        // second call. The property serves as the marker that the handler is already installed.
        if (System.getProperty("feed.port") == null) {
            System.setProperty("feed.port", "9");
            // Returning null for any other protocol leaves its built-in handler in use.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL("http", "127.0.0.1", Integer.getInteger("feed.port"), url.getFile()).openConnection();
                }
            });
        }
    }

    /**
     * Copies a test video (src/test/resources/videos) to the card as folder/name, last modified at
     * the given time, and lets the device's decoders read its size and length.
     */
    protected File putVideo(String resource, String folder, String name, long modifiedMillis) throws Exception {
        File dir = new File(card, folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (InputStream in = getClass().getResourceAsStream("/videos/" + resource)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Sets the file date the app will see, so tests can control date ordering.
        file.setLastModified(modifiedMillis);
        // Registered only after the copy completes, so the whole file is there to be read.
        DeviceDecoders.register(app, file);
        return file;
    }

    /**
     * Serves the test videos over HTTP on 127.0.0.1 as /videos/NAME (404 for any other path), until
     * the JVM ends; returns the server's base URL.
     */
    protected static String serveVideos() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Other paths, and resources that don't exist, give a null stream. Try-with-resources
            // accepts null and skips the close.
            try (InputStream in = path.startsWith("/videos/") ? AppTestBase.class.getResourceAsStream(path) : null) {
                byte[] body = in == null ? new byte[0] : in.readAllBytes();
                // A length of -1 means a 404 has no body. A 200 declares the exact byte count.
                exchange.sendResponseHeaders(in == null ? 404 : 200, in == null ? -1 : body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts a screen through its whole start-up (create, start, resume, visible). */
    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs create, start, resume and visible; settle() then runs the work posted
        // during start-up.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the screen the given one asked for last, as Android would. */
    protected Activity startNext(Activity from) throws Exception {
        // getNextStartedActivity removes the intent from the queue, so each started screen is
        // taken only once. If nothing was started, next is null and the next line fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        // asSubclass throws if the named class is not an Activity.
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** Runs the main looper and lets background tasks finish until the condition holds. */
    protected void waitFor(BooleanSupplier condition) {
        // At most 200 rounds of about 20 ms, so roughly four seconds before giving up.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idleBriefly();
        }
        // Checks the condition once more, so a timeout fails with this message.
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** Waits until the player has read its current video (off the main thread, as the engine does). */
    protected DemoPlayer loaded(DemoPlayer player) {
        waitFor(() -> player.player.getDuration() != C.TIME_UNSET);
        // One more drain runs the main-thread callbacks posted once the video was read.
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    /** Lets queued main-looper work and short background tasks run. */
    protected void settle() {
        // Five rounds, about 100 ms in all.
        for (int i = 0; i < 5; i++) {
            idleBriefly();
        }
    }

    private static void idleBriefly() {
        try {
            // The sleep gives background threads time to progress; the idle then runs whatever
            // they posted to the main looper.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // An interrupt is rethrown unchecked, so helpers need no throws clause.
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collectTexts(view, out);
        return out;
    }

    private static void collectTexts(View view, List<String> out) {
        // A hidden view is skipped along with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Buttons are TextViews, so their labels are collected too. Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
