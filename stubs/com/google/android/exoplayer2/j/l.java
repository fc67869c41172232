// Stand-in for the player engine (ExoPlayer): the default data source factory. Its sources open
// local files, and fetch http(s) URLs over HTTP (with the user agent, as the engine does) into a
// copy in the context's cache, which the extractors then read. A failed request is an IOException.
package com.google.android.exoplayer2.j;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class l implements f.a_2 {
    private final File cache;
    private final String userAgent;

    public l(Context context, String userAgent) {
        cache = context.getCacheDir();
        this.userAgent = userAgent;
    }

    @Override
    public f a() {
        return new f() {
            private File file;

            @Override
            public long a(h dataSpec) throws IOException {
                String scheme = dataSpec.a.getScheme();
                if (!"http".equals(scheme) && !"https".equals(scheme)) {
                    o source = new o();
                    long length = source.a(dataSpec);
                    file = source.b();
                    return length;
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(dataSpec.a.toString()).openConnection();
                connection.setConnectTimeout(8000);
                connection.setReadTimeout(8000);
                connection.setRequestProperty("User-Agent", userAgent);
                try (InputStream in = connection.getInputStream()) {
                    file = new File(cache, "stream-" + Integer.toHexString(dataSpec.a.hashCode()));
                    return Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } finally {
                    connection.disconnect();
                }
            }

            @Override
            public File b() {
                return file;
            }
        };
    }
}
