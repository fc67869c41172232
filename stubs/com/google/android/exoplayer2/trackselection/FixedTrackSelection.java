// Stand-in for ExoPlayer's trackselection.FixedTrackSelection, here only as the home of its
// Factory, which an override names to play exactly the tracks it picks.
package com.google.android.exoplayer2.trackselection;

public final class FixedTrackSelection {

    public static final class Factory {
    }
}
