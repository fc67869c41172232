// Stand-in for the player engine (ExoPlayer): a MediaSource, i.e. one or more playlist windows.
package com.google.android.exoplayer2.g;

import java.util.List;

public interface g {

    /** Appends this source's windows, in order, to the player's playlist. */
    void addWindowsTo(List<e> windows);
}
