/*
 * Stand-in for android-async-http's ResponseHandlerInterface: what the client asks of a response
 * handler and hands the answer to.
 */
package com.b.a.a;

import a.a.a.a.Header;

import java.net.URI;

public interface i {
    /** Synchronous mode: answers on the request's own thread instead of the main looper. */
    boolean a();

    /** Answers on the pool thread that ran the request. */
    boolean b();

    /** The URI of the request being answered. */
    void a(URI uri);

    /** The headers of the request being answered. */
    void a(Header[] headers);

    /** Success: the response body of a 2xx answer. */
    void a(byte[] body);

    /** Failure: the connection error, or an IOException naming a non-2xx status. */
    void a(Throwable error);
}
