/*
 * Stand-in for HttpClient's HttpGet: a GET request for a URI, with its headers (none).
 */
package cz.msebera.android.httpclient.client.methods;

import cz.msebera.android.httpclient.Header;

import java.net.URI;

/**
 * Has no addHeader or setHeader, unlike HttpClient's HttpGet, so its header array is always empty.
 */
public class HttpGet implements HttpUriRequest {
    private final URI uri;
    private final Header[] headers = new Header[0];

    public HttpGet(URI uri) {
        this.uri = uri;
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public URI getURI() {
        return uri;
    }

    @Override
    public Header[] getAllHeaders() {
        return headers;
    }
}
