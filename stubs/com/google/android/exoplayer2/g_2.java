// Stand-in for the player engine (ExoPlayer): the factory that creates the player.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.i.c;

public final class g_2 {

    public static w a(Context context, c trackSelector) {
        return new w(context, trackSelector);
    }
}
