/*
 * Opens TestActivity and checks that its toolbar is shown with the app title and sits below the
 * status bar, pushed down by a top padding equal to the platform's status bar height.
 */
package org.syvitro.video.player.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Resources;
import android.widget.Toolbar;

import org.junit.Test;
import org.syvitro.video.player.videoplayer.pro.R;

public class TestActivityTest extends AppTestBase {

    @Test
    public void theToolbarScreenOpensBelowTheStatusBar() {
        TestActivity screen = start(TestActivity.class, new Intent());

        Toolbar toolbar = screen.findViewById(R.id.demo_pager_toolbar);
        assertTrue(toolbar.isShown());
        assertEquals("Video Player Pro", toolbar.getTitle().toString());
        Resources res = screen.getResources();
        // The height comes from the framework's own status_bar_height dimension. Requiring it to
        // be positive keeps the padding check from passing with both values at zero.
        int statusBar = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
        assertTrue(statusBar > 0);
        assertEquals(statusBar, toolbar.getPaddingTop());
    }
}
