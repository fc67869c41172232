/*
 * Stand-in for android-async-http's AsyncHttpClient: the http client httpClient with its params,
 * the request context httpContext, the connect timeout connectTimeout and response timeout
 * responseTimeout (ms, 10 s until changed; a change counts once written into httpClient's
 * params), and the pool threadPool requests run on.
 */
package com.loopj.android.http;

import cz.msebera.android.httpclient.conn.params.ConnManagerParams;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncHttpClient {
    public final DefaultHttpClient httpClient = new DefaultHttpClient();
    public final HttpContext httpContext = new HttpContext();
    public int connectTimeout = 10000;
    public int responseTimeout = 10000;
    public final ExecutorService threadPool = Executors.newCachedThreadPool();

    public AsyncHttpClient() {
        ConnManagerParams.setTimeout(httpClient.getParams(), connectTimeout);
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), connectTimeout);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), responseTimeout);
    }
}
