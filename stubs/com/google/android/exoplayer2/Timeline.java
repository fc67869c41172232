// Stand-in for ExoPlayer's Timeline of the prepared source, one period per window.
package com.google.android.exoplayer2;

public final class Timeline {
    private final int windows;

    public Timeline(int windowCount) {
        windows = windowCount;
    }

    public int getWindowCount() {
        return windows;
    }

    public int getPeriodCount() {
        return windows;
    }
}
