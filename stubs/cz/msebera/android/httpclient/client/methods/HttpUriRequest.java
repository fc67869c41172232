/*
 * Stand-in for HttpClient's HttpUriRequest: an HTTP method over a URI, with its headers.
 */
package cz.msebera.android.httpclient.client.methods;

import cz.msebera.android.httpclient.Header;

import java.net.URI;

/**
 * Declares no abort or isAborted, unlike HttpClient's HttpUriRequest.
 */
public interface HttpUriRequest {
    /** The HTTP method name, such as "GET". */
    String getMethod();

    /** The request URI. */
    URI getURI();

    /** All request headers. */
    Header[] getAllHeaders();
}
