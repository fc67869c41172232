/*
 * Stand-in for android-async-http's AsyncHttpRequest: run on the client's pool, it sends the
 * request with java.net.HttpURLConnection (the connect and read timeouts from the client's params)
 * and hands the status and body of a 2xx answer, or the error, to the response handler. The
 * response headers are not handed on (null): nothing here reads them.
 */
package com.loopj.android.http;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.params.HttpParams;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class AsyncHttpRequest implements Runnable {
    private final DefaultHttpClient client;
    private final HttpUriRequest request;
    private final ResponseHandlerInterface responseHandler;
    /** The status of the answer; 0 while there is none. */
    private int statusCode;

    public AsyncHttpRequest(DefaultHttpClient client, HttpContext context, HttpUriRequest request,
            ResponseHandlerInterface responseHandler) {
        this.client = client;
        this.request = request;
        this.responseHandler = responseHandler;
    }

    @Override
    public void run() {
        try {
            byte[] body = send();
            responseHandler.sendSuccessMessage(statusCode, null, body);
        } catch (Exception error) {
            // The body of an error answer is passed on as null, and the request is never retried;
            // the library hands that body to onFailure and retries some failed connections.
            responseHandler.sendFailureMessage(statusCode, null, null, error);
        }
    }

    private byte[] send() throws IOException {
        HttpParams params = client.getParams();
        HttpURLConnection connection = (HttpURLConnection) request.getURI().toURL().openConnection();
        try {
            connection.setRequestMethod(request.getMethod());
            connection.setConnectTimeout(params.connectTimeout);
            connection.setReadTimeout(params.socketTimeout);
            statusCode = connection.getResponseCode();
            if (statusCode / 100 != 2) {
                throw new IOException("HTTP " + statusCode + " " + connection.getResponseMessage());
            }
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            connection.disconnect();
        }
    }
}
