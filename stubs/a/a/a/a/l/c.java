/*
 * Stand-in for HttpCore's HttpConnectionParams: writes the timeouts into the params.
 */
package a.a.a.a.l;

public class c {
    /** Socket (read) timeout: how long a request waits for data once connected. */
    public static void a(d params, int timeout) {
        params.socketTimeout = timeout;
    }

    /** Connect timeout. */
    public static void b(d params, int timeout) {
        params.connectTimeout = timeout;
    }
}
