/*
 * Sends a toolbar navigation click to the owning CustomAdsActivity's onBackPressed, so the up
 * arrow acts like the back button.
 */
package org.syvitro.video.player.videoplayer.Advertize.CustomAds;

import android.view.View;

final class NavigationClickListener implements View.OnClickListener {
    private final CustomAdsActivity activity;

    @Override
    public final void onClick(final View v) {
        this.activity.onBackPressed();
    }

    NavigationClickListener(final CustomAdsActivity activity) {
        this.activity = activity;
    }
}
