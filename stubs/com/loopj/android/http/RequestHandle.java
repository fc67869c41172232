/*
 * Stand-in for android-async-http's RequestHandle: the handle on a submitted request.
 */
package com.loopj.android.http;

public class RequestHandle {
    public RequestHandle(AsyncHttpRequest request) {
    }
}
