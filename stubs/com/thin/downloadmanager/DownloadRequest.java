/*
 * Stand-in for ThinDownloadManager's DownloadRequest: the URI to fetch, the custom headers sent
 * with it, the destination file, the retry policy, the priority and the status listener.
 */
package com.thin.downloadmanager;

import android.net.Uri;

import java.util.HashMap;

public class DownloadRequest {
    /** Download priority. Downloads run in the order they are added. */
    public enum Priority { HIGH }

    final Uri mUri;
    Uri mDestinationURI;
    DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy();
    DownloadStatusListenerV1 mDownloadStatusListenerV1;
    final HashMap<String, String> mCustomHeader = new HashMap<>();
    Priority mPriority = Priority.HIGH;

    public DownloadRequest(Uri uri) {
        mUri = uri;
    }

    public DownloadRequest setPriority(Priority priority) {
        // Only stored: downloads here run in the order they are added, while the library's queue
        // takes higher priorities first.
        mPriority = priority;
        return this;
    }

    public DownloadRequest addCustomHeader(String key, String value) {
        mCustomHeader.put(key, value);
        return this;
    }

    public DownloadRequest setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setStatusListener(DownloadStatusListenerV1 statusListener) {
        mDownloadStatusListenerV1 = statusListener;
        return this;
    }

    public Uri getUri() {
        return mUri;
    }

    public DownloadRequest setDestinationURI(Uri destinationURI) {
        mDestinationURI = destinationURI;
        return this;
    }
}
