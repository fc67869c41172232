/*
 * Stand-in for HttpClient's DefaultHttpClient: holds the params its requests are sent with
 * (com.b.a.a.b_2 sends them).
 */
package a.a.a.a.i.b;

import a.a.a.a.l.d;

public class k {
    private final d params = new d();

    /** The client's params. */
    public d c() {
        return params;
    }
}
