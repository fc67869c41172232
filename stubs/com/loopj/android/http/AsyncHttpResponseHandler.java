/*
 * Stand-in for android-async-http's AsyncHttpResponseHandler: an asynchronous handler; the
 * success or failure the request sends it is delivered to onSuccess / onFailure on the main
 * looper. The request's URI and headers it is told of are not kept: nothing here reads them.
 */
package com.loopj.android.http;

import cz.msebera.android.httpclient.Header;

import android.os.Handler;
import android.os.Looper;

import java.net.URI;

public abstract class AsyncHttpResponseHandler implements ResponseHandlerInterface {
    @Override
    public boolean getUseSynchronousMode() {
        return false;
    }

    @Override
    public boolean getUsePoolThread() {
        return false;
    }

    @Override
    public void setRequestURI(URI requestURI) {
    }

    @Override
    public void setRequestHeaders(Header[] requestHeaders) {
    }

    @Override
    public void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody) {
        // The callback is always posted to the main looper here, while the library posts to the
        // looper of the thread that created the handler.
        new Handler(Looper.getMainLooper()).post(() -> onSuccess(statusCode, headers, responseBody));
    }

    @Override
    public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        new Handler(Looper.getMainLooper()).post(() -> onFailure(statusCode, headers, responseBody, error));
    }

    /** Success: the status, headers and body of a 2xx answer. */
    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    /** Failure: the connection error, or an IOException naming a non-2xx status. */
    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
