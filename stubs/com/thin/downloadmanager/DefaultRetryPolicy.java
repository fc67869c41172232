/*
 * Stand-in for ThinDownloadManager's DefaultRetryPolicy: the connect / read timeout of each try
 * and how many times a failed download is tried again.
 */
package com.thin.downloadmanager;

public class DefaultRetryPolicy {
    final int timeout = 20000;
    final int retries = 1;
}
