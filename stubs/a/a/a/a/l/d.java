/*
 * Stand-in for HttpCore's HttpParams: the client's settings, here the connect and socket (read)
 * timeouts in milliseconds that each request is sent with.
 */
package a.a.a.a.l;

public class d {
    public int connectTimeout;
    public int socketTimeout;
}
