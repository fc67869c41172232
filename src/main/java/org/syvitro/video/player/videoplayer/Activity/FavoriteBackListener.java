/*
 * Forwards a click on the favorites screen's toolbar back control to the activity's onBackPressed,
 * so it does the same as the system back key.
 */
package org.syvitro.video.player.videoplayer.Activity;

import android.view.View;

final class FavoriteBackListener implements View.OnClickListener
{
    FavoriteBackListener(final FavoriteActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v)
    {
        this.activity.onBackPressed();
    }

    private final FavoriteActivity activity;
}
