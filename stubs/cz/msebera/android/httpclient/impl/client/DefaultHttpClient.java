/*
 * Stand-in for HttpClient's DefaultHttpClient: holds the params its requests are sent with
 * (com.loopj.android.http.AsyncHttpRequest sends them).
 */
package cz.msebera.android.httpclient.impl.client;

import cz.msebera.android.httpclient.params.HttpParams;

/**
 * Has no execute, unlike HttpClient's DefaultHttpClient.
 */
public class DefaultHttpClient {
    private final HttpParams params = new HttpParams();

    /** The client's params. */
    public HttpParams getParams() {
        return params;
    }
}
