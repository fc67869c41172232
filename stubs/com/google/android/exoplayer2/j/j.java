// Stand-in for the player engine (ExoPlayer): the default bandwidth meter. The stand-in adapts no
// track to the bandwidth, so there is nothing to measure.
package com.google.android.exoplayer2.j;

public final class j {
}
