// Stand-in for the player engine (ExoPlayer): the adaptive track selection, here only as the home
// of its factory, which is given the bandwidth meter (nothing adapts: nothing is fetched, so it
// keeps nothing).
package com.google.android.exoplayer2.i;

import com.google.android.exoplayer2.j.j;

public final class a_2 {

    public static final class a_3 {
        public a_3(j bandwidthMeter) {
        }
    }
}
