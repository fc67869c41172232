/*
 * Stand-in for the download manager's DownloadStatusListener, called on the main looper.
 */
package com.c.a;

public interface e {
    /** The file is downloaded to the request's destination. */
    void a(c request);

    /** The download failed (after its retries); the message says why. */
    void a(c request, String message);
}
