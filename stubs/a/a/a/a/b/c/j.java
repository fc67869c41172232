/*
 * Stand-in for HttpClient's HttpUriRequest: an HTTP method over a URI, with its headers (none).
 */
package a.a.a.a.b.c;

import a.a.a.a.Header;

import java.net.URI;

public abstract class j {
    public final String method;
    private final URI uri;
    private final Header[] headers = new Header[0];

    protected j(String method, URI uri) {
        this.method = method;
        this.uri = uri;
    }

    /** The request URI. */
    public URI d() {
        return uri;
    }

    /** All request headers. */
    public Header[] i() {
        return headers;
    }
}
