/*
 * Forwards a click on the settings screen's toolbar back control to the activity's onBackPressed,
 * so it does the same as the system back key.
 */
package org.syvitro.video.player.videoplayer.Activity;

import android.view.View;

final class SettingsBackListener implements View.OnClickListener
{
    SettingsBackListener(final SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v)
    {
        this.activity.onBackPressed();
    }

    private final SettingsActivity activity;
}
