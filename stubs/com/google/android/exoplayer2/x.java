// Stand-in for the player engine (ExoPlayer): the Timeline of the prepared source, one period per
// window.
package com.google.android.exoplayer2;

public final class x {
    private final int windows;

    public x(int windowCount) {
        windows = windowCount;
    }

    /** Window count. */
    public int b() {
        return windows;
    }

    /** Period count. */
    public int c() {
        return windows;
    }
}
