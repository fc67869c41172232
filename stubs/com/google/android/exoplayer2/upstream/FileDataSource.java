// Stand-in for ExoPlayer's upstream.FileDataSource. Opening keeps the spec's Uri (getUri()), then
// opens the file to learn its length (and closes it again: nothing is read from it here).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileDataSource implements DataSource {
    private Uri uri;

    @Override
    public long open(DataSpec dataSpec) throws FileDataSourceException {
        uri = dataSpec.uri;
        try (RandomAccessFile file = new RandomAccessFile(uri.getPath(), "r")) {
            // The whole file length is always returned; the library's source returns the bytes
            // from the spec's position on, or the spec's length when one is set.
            return file.length();
        } catch (IOException e) {
            throw new FileDataSourceException(e);
        }
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public File localFile() {
        return new File(uri.getPath());
    }

    /** The file cannot be opened. */
    public static final class FileDataSourceException extends IOException {
        public FileDataSourceException(IOException cause) {
            super(cause);
        }
    }
}
