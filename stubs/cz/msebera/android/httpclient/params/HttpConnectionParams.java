/*
 * Stand-in for HttpCore's HttpConnectionParams: writes the timeouts into the params.
 */
package cz.msebera.android.httpclient.params;

public class HttpConnectionParams {
    /** Socket (read) timeout: how long a request waits for data once connected. */
    public static void setSoTimeout(HttpParams params, int timeout) {
        params.socketTimeout = timeout;
    }

    /** Connect timeout. */
    public static void setConnectionTimeout(HttpParams params, int timeout) {
        params.connectTimeout = timeout;
    }
}
