// Stand-in for the player engine (ExoPlayer): a TrackGroupArray.
package com.google.android.exoplayer2.g;

public final class n {
    /** Number of groups. */
    public final int b;
    public final m[] c;

    public n(m... groups) {
        b = groups.length;
        c = groups;
    }
}
