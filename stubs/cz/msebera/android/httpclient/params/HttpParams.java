/*
 * Stand-in for HttpCore's HttpParams: the client's settings, here the connect and socket (read)
 * timeouts in milliseconds that each request is sent with.
 */
package cz.msebera.android.httpclient.params;

/**
 * A class with two public fields, unlike HttpCore's HttpParams, which is an interface of named
 * parameters.
 */
public class HttpParams {
    public int connectTimeout;
    public int socketTimeout;
}
