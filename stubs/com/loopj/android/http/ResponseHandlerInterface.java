/*
 * Stand-in for android-async-http's ResponseHandlerInterface: what the client asks of a response
 * handler and hands the answer to.
 */
package com.loopj.android.http;

import cz.msebera.android.httpclient.Header;

import java.net.URI;

public interface ResponseHandlerInterface {
    /** Synchronous mode: answers on the request's own thread instead of the main looper. */
    boolean getUseSynchronousMode();

    /** Answers on the pool thread that ran the request. */
    boolean getUsePoolThread();

    /** The URI of the request being answered. */
    void setRequestURI(URI requestURI);

    /** The headers of the request being answered. */
    void setRequestHeaders(Header[] requestHeaders);

    /** Success: the status, headers and body of a 2xx answer. */
    void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody);

    /** Failure: the status (0 without an answer), and the connection error or an IOException naming a non-2xx status. */
    void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
