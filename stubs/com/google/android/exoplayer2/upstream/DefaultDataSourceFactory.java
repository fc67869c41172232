// Stand-in for ExoPlayer's upstream.DefaultDataSourceFactory. Its sources open
// local files, and fetch http(s) URLs over HTTP (with the user agent, as the engine does) into a
// copy in the context's cache, which the extractors then read. A failed request is an IOException.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final File cache;
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        cache = context.getCacheDir();
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private File file;

            @Override
            public long open(DataSpec dataSpec) throws IOException {
                String scheme = dataSpec.uri.getScheme();
                // Every scheme other than http(s), content and asset included, is opened here as a
                // file path; the library's DefaultDataSource has its own sources for those.
                if (!"http".equals(scheme) && !"https".equals(scheme)) {
                    FileDataSource source = new FileDataSource();
                    long length = source.open(dataSpec);
                    file = source.localFile();
                    return length;
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(dataSpec.uri.toString()).openConnection();
                connection.setConnectTimeout(8000);
                connection.setReadTimeout(8000);
                connection.setRequestProperty("User-Agent", userAgent);
                try (InputStream in = connection.getInputStream()) {
                    file = new File(cache, "stream-" + Integer.toHexString(dataSpec.uri.hashCode()));
                    // open returns only after the whole body is copied, and it returns the number
                    // of bytes copied; the library's HTTP source returns once the headers arrive,
                    // with the content length or an unknown length, and reads the bytes on demand.
                    return Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } finally {
                    connection.disconnect();
                }
            }

            @Override
            public File localFile() {
                return file;
            }
        };
    }
}
