/*
 * Stand-in for HttpClient's ConnManagerParams: the time to wait for a connection from the
 * connection manager. HttpURLConnection keeps no pool to wait on, so getting a connection is
 * connecting: the value bounds the connect.
 */
package a.a.a.a.e.a;

import a.a.a.a.l.c;
import a.a.a.a.l.d;

public class a_2 {
    public static void a(d params, int timeout) {
        c.b(params, timeout);
    }
}
