/*
 * Stand-in for ThinDownloadManager's DownloadStatusListenerV1, called on the main looper.
 */
package com.thin.downloadmanager;

/**
 * This listener has no onProgress callback, unlike the library's.
 */
public interface DownloadStatusListenerV1 {
    /** The file is downloaded to the request's destination. */
    void onDownloadComplete(DownloadRequest downloadRequest);

    /** The download failed (after its retries); the message says why. */
    void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage);
}
