// Stand-in for the player engine (ExoPlayer): a TrackGroup, the formats of one track.
package com.google.android.exoplayer2.g;

import com.google.android.exoplayer2.k_2;

public final class m {
    public final k_2[] b;

    public m(k_2... formats) {
        b = formats;
    }
}
