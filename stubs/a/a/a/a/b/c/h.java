/*
 * Stand-in for HttpClient's HttpGet: a GET request for a URI.
 */
package a.a.a.a.b.c;

import java.net.URI;

public class h extends j {
    public h(URI uri) {
        super("GET", uri);
    }
}
