/*
 * Stand-in for HttpCore's Header (name and value of one HTTP header line), the type of the
 * request headers the async client hands around. The app's requests carry none.
 */
package cz.msebera.android.httpclient;

/**
 * Declares no methods, unlike HttpCore's Header, which has getName and getValue.
 */
public interface Header {
}
