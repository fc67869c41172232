// Stand-in for the player engine (ExoPlayer): the playback control view, here only as the home of
// its visibility listener, told View.VISIBLE (0) or another visibility when the controller changes.
package com.google.android.exoplayer2.ui;

public final class a_2 {

    public interface c {
        void a(int visibility);
    }
}
