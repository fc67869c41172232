/*
 * Stand-in for HttpClient's ConnManagerParams: the time to wait for a connection from the
 * connection manager. HttpURLConnection keeps no pool to wait on, so getting a connection is
 * connecting: the value bounds the connect.
 */
package cz.msebera.android.httpclient.conn.params;

import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.params.HttpParams;

public class ConnManagerParams {
    public static void setTimeout(HttpParams params, long timeout) {
        // Sets the connect timeout, unlike HttpClient, where this is the wait for a pooled
        // connection.
        HttpConnectionParams.setConnectionTimeout(params, (int) timeout);
    }
}
