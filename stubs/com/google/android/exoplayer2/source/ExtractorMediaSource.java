// Stand-in for ExoPlayer's source.ExtractorMediaSource: one window over a Uri. When playback
// reaches it, the Uri is opened through the data source factory (a local file, or a web URL
// fetched into a local copy) and the container read by the extractors (duration, tracks).
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ExtractorMediaSource implements MediaSource {
    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final DefaultExtractorsFactory extractorsFactory;
    private long duration = C.TIME_UNSET;
    private volatile TrackGroupArray tracks;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
            DefaultExtractorsFactory extractorsFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
    }

    @Override
    public void addWindowsTo(List<ExtractorMediaSource> windows) {
        windows.add(this);
    }

    /** Reads the window (once, off the main thread); false when its Uri cannot be opened. */
    public synchronized boolean open() {
        if (tracks != null) {
            return true;
        }
        List<Format> formats = new ArrayList<>();
        DataSource source = dataSourceFactory.createDataSource();
        try {
            source.open(new DataSpec(uri));
        } catch (IOException ex) {
            return false;
        }
        // A file the reader does not understand still counts as opened, with no tracks and an
        // unknown duration; ExoPlayer instead reports an UnrecognizedInputFormatException as a
        // player error.
        duration = extractorsFactory.read(source.localFile(), formats);
        TrackGroup[] groups = new TrackGroup[formats.size()];
        for (int i = 0; i < groups.length; i++) {
            groups[i] = new TrackGroup(formats.get(i));
        }
        tracks = new TrackGroupArray(groups);
        return true;
    }

    /** Duration in ms, or C.TIME_UNSET when unknown. */
    public long durationMs() {
        return duration;
    }

    /** Track groups, one per track; null until read. */
    public TrackGroupArray tracks() {
        return tracks;
    }
}
