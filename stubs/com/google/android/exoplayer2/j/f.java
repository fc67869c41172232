// Stand-in for the player engine (ExoPlayer): a DataSource, opened over a DataSpec, and its factory.
package com.google.android.exoplayer2.j;

import java.io.File;
import java.io.IOException;

public interface f {

    /** Opens the data the spec names; returns its length in bytes. */
    long a(h dataSpec) throws IOException;

    /** The local file that holds the opened data. */
    File b();

    interface a_2 {
        f a();
    }
}
