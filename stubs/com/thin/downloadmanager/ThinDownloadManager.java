/*
 * Stand-in for ThinDownloadManager: its request queue mRequestQueue downloads each added request
 * off the main thread with java.net.HttpURLConnection (the request's custom headers, the retry
 * policy's timeout and retries) into the destination file, and tells the request's status
 * listener on the main looper that it completed or failed (with the library's
 * ERROR_HTTP_DATA_ERROR code for every failure, and the reason; a partly written file is deleted).
 */
package com.thin.downloadmanager;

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

public class ThinDownloadManager {
    /** The library's DownloadManager.ERROR_HTTP_DATA_ERROR. */
    private static final int ERROR_HTTP_DATA_ERROR = 1004;

    public final DownloadRequestQueue mRequestQueue;

    /** threadPoolSize: how many downloads run at once; 0 (as AdsDownloader passes) means one. */
    public ThinDownloadManager(int threadPoolSize) {
        mRequestQueue = new DownloadRequestQueue(Math.max(1, threadPoolSize));
    }

    public static class DownloadRequestQueue {
        private final ThreadPoolExecutor pool;
        private final AtomicInteger lastId = new AtomicInteger();
        private final Handler mainThread = new Handler(Looper.getMainLooper());

        DownloadRequestQueue(int threads) {
            pool = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
            pool.allowCoreThreadTimeOut(true);
        }

        /** Adds the request and returns its download id. */
        public int add(DownloadRequest request) {
            int id = lastId.incrementAndGet();
            pool.execute(() -> download(request));
            return id;
        }

        private void download(DownloadRequest request) {
            File file = new File(request.mDestinationURI.getPath());
            String reason = null;
            for (int attempt = 0; attempt <= request.mRetryPolicy.retries; attempt++) {
                try {
                    fetch(request, file);
                    mainThread.post(() -> request.mDownloadStatusListenerV1.onDownloadComplete(request));
                    return;
                } catch (IOException | RuntimeException error) {
                    file.delete();
                    reason = error.getMessage() != null ? error.getMessage() : error.toString();
                }
            }
            String message = reason;
            mainThread.post(() -> request.mDownloadStatusListenerV1.onDownloadFailed(request, ERROR_HTTP_DATA_ERROR, message));
        }

        private static void fetch(DownloadRequest request, File file) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.mUri.toString()).openConnection();
            try {
                connection.setConnectTimeout(request.mRetryPolicy.timeout);
                connection.setReadTimeout(request.mRetryPolicy.timeout);
                for (Map.Entry<String, String> header : request.mCustomHeader.entrySet()) {
                    connection.addRequestProperty(header.getKey(), header.getValue());
                }
                int status = connection.getResponseCode();
                // A redirect that HttpURLConnection does not follow on its own, such as one from
                // http to https, ends here as a failure; the library's dispatcher follows such
                // redirects.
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
