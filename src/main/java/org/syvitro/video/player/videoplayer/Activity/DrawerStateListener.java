package org.syvitro.video.player.videoplayer.Activity;

import android.view.Gravity;
import android.view.View;

/**
 * Each click reads drawerLayout from the fragment and makes one of two calls, chosen by isDrawerVisible.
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
        if( df.drawerLayout.isDrawerVisible(Gravity.START) )
            df.drawerLayout.closeDrawer(Gravity.START);
        else
            df.drawerLayout.openDrawer(Gravity.START);
    }

    private final DrawerFragment drawerFragment;
}
