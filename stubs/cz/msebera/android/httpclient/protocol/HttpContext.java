/*
 * Stand-in for HttpCore's HttpContext: the per-request state (cookies, auth) a request runs in.
 * The app keeps none, so it carries nothing.
 */
package cz.msebera.android.httpclient.protocol;

/**
 * An empty class, unlike HttpCore's HttpContext, which is an interface with getAttribute and
 * setAttribute.
 */
public class HttpContext {
}
