// Stand-in for the player engine (ExoPlayer): the concatenating source, whose windows are those of
// its sources in the order they were added.
package com.google.android.exoplayer2.g;

import java.util.ArrayList;
import java.util.List;

public final class c implements g {
    private final List<g> sources = new ArrayList<>();

    /** Adds a source at the end. */
    public void a(g source) {
        sources.add(source);
    }

    /** Number of sources added. */
    public int a() {
        return sources.size();
    }

    @Override
    public void addWindowsTo(List<e> windows) {
        for (g source : sources) {
            source.addWindowsTo(windows);
        }
    }
}
