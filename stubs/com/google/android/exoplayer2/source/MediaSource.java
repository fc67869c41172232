// Stand-in for ExoPlayer's source.MediaSource, i.e. one or more playlist windows.
package com.google.android.exoplayer2.source;

import java.util.List;

public interface MediaSource {

    /** Appends this source's windows, in order, to the player's playlist. */
    void addWindowsTo(List<ExtractorMediaSource> windows);
}
