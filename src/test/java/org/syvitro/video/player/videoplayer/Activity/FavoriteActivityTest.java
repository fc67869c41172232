/*
 * Covers favourites from both sides: the player's menu item that adds and removes a video, and the
 * favourites screen that lists, plays and acts on them. toggleFavourite sends the menu_favorite
 * item straight to onOptionsItemSelected and returns it so its new title can be checked. rowMenu
 * opens a row's popup and passes the chosen item to that popup's listener. Favourites are kept in
 * AppController, so what one activity sets is seen by the next one started.
 */
package org.syvitro.video.player.videoplayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toolbar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.AppTestBase;
import org.syvitro.video.player.videoplayer.Model.VideoDetailModel;
import org.syvitro.video.player.videoplayer.VideoPlayer.DemoPlayer;
import org.syvitro.video.player.videoplayer.pro.R;

import java.io.File;
import java.util.ArrayList;

public class FavoriteActivityTest extends AppTestBase {

    /** The player's favourite menu item, chosen. */
    private static MenuItem toggleFavourite(Activity player) {
        MenuItem item = shadowOf(player).getOptionsMenu().findItem(R.id.menu_favorite);
        player.onOptionsItemSelected(item);
        return item;
    }

    /** Picks an item of a favourites row's menu. */
    private static void rowMenu(Activity favourites, int row, int item) {
        ViewGroup rows = favourites.findViewById(R.id.excludeRecyclerView);
        rows.getChildAt(row).findViewById(R.id.more_option).performClick();
        // The popup is read back as the latest one shown, so the click that opens it must come
        // right before.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void thePlayerMenuTogglesFavouritesThatTheScreenListsUnfavouritesAndPlays() throws Exception {
        File a = putVideo("clip_a.mp4", "Movies", "a.mp4", 1000);
        File b = putVideo("clip_b.mp4", "Movies", "b.mp4", 2000);
        Activity player = start(DemoPlayer.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(a)));
        // The first toggle adds a, so the item now offers Unfavorite; the second toggle removes it
        // again.
        assertEquals("Unfavorite", toggleFavourite(player).getTitle());
        assertEquals("Add to favorites", toggleFavourite(player).getTitle());
        assertFalse(AppController.isVideoInFav(a.getPath()));
        // Adds a back and then b through a second player, which leaves two favourites with b in
        // row 1.
        toggleFavourite(player);
        toggleFavourite(start(DemoPlayer.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(b))));

        FavoriteActivity favourites = start(FavoriteActivity.class, new Intent());
        ViewGroup rows = favourites.findViewById(R.id.excludeRecyclerView);
        assertEquals(2, rows.getChildCount());
        assertTrue(texts(rows.getChildAt(1)).contains("b.mp4"));

        // Unfavouriting row 0 removes a both from the list and from AppController.
        rowMenu(favourites, 0, R.id.op_menu_unfavorite);
        assertEquals(1, rows.getChildCount());
        assertFalse(AppController.isVideoInFav(a.getPath()));

        rows.getChildAt(0).performClick();
        // Clicking the one row left plays b, whose menu still offers Unfavorite.
        DemoPlayer playing = (DemoPlayer) startNext(favourites);
        assertEquals("b.mp4", ((Toolbar) playing.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Unfavorite", shadowOf(playing).getOptionsMenu().findItem(R.id.menu_favorite).getTitle());
    }

    @Test
    public void withExtensionsHiddenAndResolutionShownRowsWithoutADotOrAResolutionShow() throws Exception {
        // With these field choices a row must still render a plain name: a.mp4 shows as a, and
        // holiday, which has no dot, shows unchanged.
        AppController.setSelectedFields(new Integer[]{0, 1, 3});
        for (File file : new File[]{putVideo("clip_a.mp4", "Movies", "a.mp4", 1000),
                putVideo("clip_b.mp4", "Movies", "holiday", 2000)}) {
            // Favourites are added straight to AppController with only a name and a path set.
            VideoDetailModel video = new VideoDetailModel();
            video.setName(file.getName());
            video.setPath(file.getPath());
            AppController.addVideoInFav(video);
        }
        ViewGroup rows = start(FavoriteActivity.class, new Intent()).findViewById(R.id.excludeRecyclerView);
        assertTrue(texts(rows.getChildAt(0)).contains("a"));
        assertTrue(texts(rows.getChildAt(1)).contains("holiday"));
    }

    @Test
    public void theRowMenuSharesShowsPropertiesCutsConvertsAndDeletes() throws Exception {
        File a = putVideo("clip_a.mp4", "Movies", "a.mp4", 1000);
        toggleFavourite(start(DemoPlayer.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(a))));
        FavoriteActivity favourites = start(FavoriteActivity.class, new Intent());

        rowMenu(favourites, 0, R.id.op_menu_share);
        // The share goes through a chooser, and the intent it wraps sends the video as a list of
        // content Uris.
        Intent share = shadowOf(favourites).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("video/*", share.getType());
        ArrayList<Uri> shared = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.get(0).getScheme());

        rowMenu(favourites, 0, R.id.op_menu_property);
        Dialog properties = ShadowDialog.getLatestDialog();
        assertTrue(texts(properties.getWindow().getDecorView()).contains(a.getPath()));
        properties.dismiss();

        rowMenu(favourites, 0, R.id.op_menu_cutvideo);
        // Cut starts an activity for a result, carrying the path under EXTRA_VIDEO_PATH.
        assertEquals(a.getPath(), shadowOf(favourites).getNextStartedActivityForResult().intent.getStringExtra("EXTRA_VIDEO_PATH"));

        rowMenu(favourites, 0, R.id.op_menu_convrtmp3);
        File mp3 = new File(a.getParentFile(), "a.mp3");
        // The wait ends only once a.mp3 has bytes next to the video and a toast names it.
        waitFor(() -> mp3.length() > 0 && toast() != null && toast().contains("a.mp3"));

        rowMenu(favourites, 0, R.id.op_menu_delete);
        // Confirming the removal deletes the file, empties the list, shows the empty layout and
        // clears the favourites.
        ShadowDialog.getLatestDialog().findViewById(R.id.remove).performClick();
        waitFor(() -> !a.exists());
        waitFor(() -> ((ViewGroup) favourites.findViewById(R.id.excludeRecyclerView)).getChildCount() == 0);
        assertTrue(favourites.findViewById(R.id.no_vdo_found_layout).isShown());
        assertTrue(AppController.getFavVideos().isEmpty());
    }
}
