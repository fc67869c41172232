// Stand-in for ExoPlayer's trackselection.AdaptiveTrackSelection, here only as the home of its
// Factory, which is given the bandwidth meter (nothing adapts: nothing is fetched, so it keeps
// nothing).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection {

    public static final class Factory {
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
