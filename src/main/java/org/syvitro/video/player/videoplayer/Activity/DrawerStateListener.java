package org.syvitro.video.player.videoplayer.Activity;

import android.view.View;

/**
 * Each click reads drawerLayout from the fragment and makes one of two calls, chosen by d().
 */
public final class DrawerStateListener implements View.OnClickListener
{
    public DrawerStateListener(final DrawerFragment drawerFragment)
    {
        this.drawerFragment = drawerFragment;
    }

    @Override
    public void onClick(final View v)
    {
        DrawerFragment df = this.drawerFragment;
        if( df.drawerLayout.d() )
            df.drawerLayout.b();
        else
            df.drawerLayout.a();
    }

    private final DrawerFragment drawerFragment;
}
