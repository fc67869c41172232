// Stand-in for the player engine (ExoPlayer): the extracting source, one window over a Uri. When
// playback reaches it, the Uri is opened through the data source factory (a local file, or a web
// URL fetched into a local copy) and the container read by the extractors (duration, tracks).
package com.google.android.exoplayer2.g;

import android.net.Uri;

import com.google.android.exoplayer2.d.c_2;
import com.google.android.exoplayer2.j.f;
import com.google.android.exoplayer2.j.h;
import com.google.android.exoplayer2.k_2;
import com.google.android.exoplayer2.w;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class e implements g {
    public final Uri a;
    public final f.a_2 b;
    public final c_2 c;
    private long duration = w.TIME_UNSET;
    private volatile n tracks;

    public e(Uri uri, f.a_2 dataSourceFactory, c_2 extractorsFactory) {
        a = uri;
        b = dataSourceFactory;
        c = extractorsFactory;
    }

    @Override
    public void addWindowsTo(List<e> windows) {
        windows.add(this);
    }

    /** Reads the window (once, off the main thread); false when its Uri cannot be opened. */
    public synchronized boolean open() {
        if (tracks != null) {
            return true;
        }
        List<k_2> formats = new ArrayList<>();
        f source = b.a();
        try {
            source.a(new h(a));
        } catch (IOException ex) {
            return false;
        }
        duration = c.read(source.b(), formats);
        m[] groups = new m[formats.size()];
        for (int i = 0; i < groups.length; i++) {
            groups[i] = new m(formats.get(i));
        }
        tracks = new n(groups);
        return true;
    }

    /** Duration in ms, or w.TIME_UNSET when unknown. */
    public long durationMs() {
        return duration;
    }

    /** Track groups, one per track; null until read. */
    public n tracks() {
        return tracks;
    }
}
