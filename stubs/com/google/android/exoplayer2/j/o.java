// Stand-in for the player engine (ExoPlayer): the file data source. Opening keeps the spec's Uri in
// a, then opens the file to learn its length (and closes it again: nothing is read from it here).
package com.google.android.exoplayer2.j;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class o implements f {
    public Uri a;

    @Override
    public long a(h dataSpec) throws a_2 {
        a = dataSpec.a;
        try (RandomAccessFile file = new RandomAccessFile(a.getPath(), "r")) {
            return file.length();
        } catch (IOException e) {
            throw new a_2(e);
        }
    }

    @Override
    public File b() {
        return new File(a.getPath());
    }

    /** The file cannot be opened. */
    public static final class a_2 extends IOException {
        public a_2(IOException cause) {
            super(cause);
        }
    }
}
