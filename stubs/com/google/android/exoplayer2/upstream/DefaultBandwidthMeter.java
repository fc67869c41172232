// Stand-in for ExoPlayer's upstream.DefaultBandwidthMeter. The stand-in adapts no track to the
// bandwidth, so there is nothing to measure.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
