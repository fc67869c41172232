/*
 * Forwards a click on the view it is attached to, the toolbar's navigation icon in LockSettings,
 * to that screen's onBackPressed.
 */
package org.syvitro.video.player.videoplayer.LockView;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private final LockSettings settings;

    @Override
    public final void onClick(View view) {
        this.settings.onBackPressed();
    }

    BackClickListener(LockSettings settings) {
        this.settings = settings;
    }
}
