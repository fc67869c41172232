/*
 * Stand-in for android-async-http's RequestHandle: the handle on a submitted request.
 */
package com.b.a.a;

public class h {
    final b_2 request;

    public h(b_2 request) {
        this.request = request;
    }
}
