/*
 * One test method goes through three screens in order, and each step uses the result of the one
 * before. Clicks on the launcher activity produce the intent for the list activity, and a row of
 * that list opens the properties dialog. show is the shared step for every screen: it drains the
 * main looper before reading and drawing the window, so the printed texts and the image reflect
 * loaded data.
 */
package org.syvitro.video.player.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.syvitro.video.player.videoplayer.pro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The start: runs the app in its host, Robolectric, as a device would. It plays the host's part
 * (the media store stand-in, the storage permission the user grants, the videos of the folder given
 * as -Dvideos=... put on the card with their modified times, and the device's media decoders,
 * {@link DeviceDecoders}), launches the manifest's launcher activity after the Application, and
 * shows each screen by printing its visible texts and saving a PNG under target/start/. Then, as a
 * user, it accepts the privacy policy and taps "Get started" to reach the video list, and opens the
 * first video's properties from its row menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // The permissions are granted before any activity starts, so a permission check at launch
        // passes without showing a request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String videos = System.getProperty("videos");
        if (videos != null) {
            File source = new File(videos);
            // Example: -Dvideos=/tmp/clips copies the files into a folder named "clips" at the
            // external storage root.
            File folder = new File(Environment.getExternalStorageDirectory(), source.getName());
            folder.mkdirs();
            File[] files = source.listFiles();
            // listFiles is null when the property does not name a readable folder, and then
            // nothing is copied. Subfolders are skipped.
            for (File file : files == null ? new File[0] : files) {
                if (file.isFile()) {
                    File copy = new File(folder, file.getName());
                    // Without REPLACE_EXISTING, Files.copy throws if the target file already
                    // exists on the card.
                    Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
                    DeviceDecoders.register(app, copy);
                }
            }
        }

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is taken from the manifest's launcher intent, not from a fixed name. setup()
        // takes the activity through create, start, resume and visible, so its views are laid out
        // before they are drawn.
        Activity first = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        show(first, first.getWindow(), "1-first-screen");

        first.findViewById(R.id.signup_policy).performClick();
        first.findViewById(R.id.btn_get_started).performClick();
        // Robolectric records a started intent instead of launching it, so the next activity is
        // built from that intent here by hand.
        Intent next = shadowOf(first).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        show(list, list.getWindow(), "2-video-list");

        ViewGroup rows = list.findViewById(R.id.videoRecyclerView);
        // With no videos the list has no rows, and the properties step is skipped.
        if (rows.getChildCount() > 0) {
            rows.getChildAt(0).findViewById(R.id.more_option).performClick();
            // performIdentifierAction runs the menu item's handler as a tap on it would, without
            // going through the popup's views.
            ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.op_menu_property, 0);
            Dialog properties = ShadowDialog.getLatestDialog();
            show(properties, properties.getWindow(), "3-properties");
        }
    }

    /** Lets the app's background loads finish, then prints the window's texts and draws it. */
    private static void show(Object screen, Window window, String name) throws Exception {
        // Forty rounds of a 50 ms sleep give background threads about 2 s to post their results,
        // and each idle runs whatever has reached the main looper.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = window.getDecorView();
        System.out.println("== " + name + " (" + screen.getClass().getSimpleName() + ")");
        printTexts(root);
        // The bitmap matches the decor view's laid-out size, so the image covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees print
        // nothing.
        if (!view.isShown()) {
            return;
        }
        // Texts print depth-first, each parent's text before its children's, and empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
