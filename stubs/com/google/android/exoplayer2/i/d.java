// Stand-in for the player engine (ExoPlayer): the fixed track selection, here only as the home of
// its factory, which an override names to play exactly the tracks it picks.
package com.google.android.exoplayer2.i;

public final class d {

    public static final class a_2 {
    }
}
