// Stand-in for ExoPlayer's source.ConcatenatingMediaSource, whose windows are those of its sources
// in the order they were added.
package com.google.android.exoplayer2.source;

import java.util.ArrayList;
import java.util.List;

public final class ConcatenatingMediaSource implements MediaSource {
    private final List<MediaSource> sources = new ArrayList<>();

    /** Adds a source at the end. */
    public void addMediaSource(MediaSource source) {
        // A source added after prepare never reaches the player, unlike ExoPlayer, which updates
        // its timeline.
        sources.add(source);
    }

    /** Number of sources added. */
    public int getSize() {
        return sources.size();
    }

    @Override
    public void addWindowsTo(List<ExtractorMediaSource> windows) {
        for (MediaSource source : sources) {
            source.addWindowsTo(windows);
        }
    }
}
