// Stand-in for ExoPlayer's upstream.DataSource, opened over a DataSpec, and its Factory.
package com.google.android.exoplayer2.upstream;

import java.io.File;
import java.io.IOException;

public interface DataSource {

    /** Opens the data the spec names; returns its length in bytes. */
    long open(DataSpec dataSpec) throws IOException;

    /** The local file that holds the opened data (the stand-in's own; the engine reads bytes). */
    File localFile();

    interface Factory {
        DataSource createDataSource();
    }
}
