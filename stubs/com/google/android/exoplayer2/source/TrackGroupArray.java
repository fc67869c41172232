// Stand-in for ExoPlayer's source.TrackGroupArray.
package com.google.android.exoplayer2.source;

/**
 * Unlike ExoPlayer's TrackGroupArray, this stub has no indexOf lookup.
 */
public final class TrackGroupArray {
    /** Number of groups. */
    public final int length;
    private final TrackGroup[] trackGroups;

    public TrackGroupArray(TrackGroup... trackGroups) {
        length = trackGroups.length;
        this.trackGroups = trackGroups;
    }

    public TrackGroup get(int index) {
        return trackGroups[index];
    }
}
