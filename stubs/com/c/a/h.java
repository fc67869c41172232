/*
 * Stand-in for ThinDownloadManager: its queue a downloads each added request off the main
 * thread with java.net.HttpURLConnection (the request's headers, the retry policy's timeout and
 * retries) into the destination file, and tells the request's listener on the main looper that
 * it completed or failed (with the reason; a partly written file is deleted).
 */
package com.c.a;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class h {
    public final Queue a;

    /** threads: how many downloads run at once; 0 (as AdsDownloader passes) means one. */
    public h(char threads) {
        a = new Queue(Math.max(1, threads));
    }

    public static class Queue {
        private final ThreadPoolExecutor pool;
        private final AtomicInteger lastId = new AtomicInteger();
        private final Handler mainThread = new Handler(Looper.getMainLooper());

        Queue(int threads) {
            pool = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
            pool.allowCoreThreadTimeOut(true);
        }

        /** Adds the request and returns its download id. */
        public int a(c request) {
            int id = lastId.incrementAndGet();
            pool.execute(() -> download(request));
            return id;
        }

        private void download(c request) {
            File file = new File(request.d.getPath());
            String reason = null;
            for (int attempt = 0; attempt <= request.e.retries; attempt++) {
                try {
                    fetch(request, file);
                    mainThread.post(() -> request.i.a(request));
                    return;
                } catch (IOException | RuntimeException error) {
                    file.delete();
                    reason = error.getMessage() != null ? error.getMessage() : error.toString();
                }
            }
            String message = reason;
            mainThread.post(() -> request.i.a(request, message));
        }

        private static void fetch(c request, File file) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.b.toString()).openConnection();
            try {
                connection.setConnectTimeout(request.e.timeout);
                connection.setReadTimeout(request.e.timeout);
                for (Map.Entry<String, String> header : request.j.entrySet()) {
                    connection.addRequestProperty(header.getKey(), header.getValue());
                }
                int status = connection.getResponseCode();
                if (status / 100 != 2) {
                    throw new IOException("HTTP " + status + " " + connection.getResponseMessage());
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    in.transferTo(out);
                }
            } finally {
                connection.disconnect();
            }
        }
    }
}
