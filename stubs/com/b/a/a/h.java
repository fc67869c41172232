/*
 * Stand-in for android-async-http's RequestHandle: the handle on a submitted request.
 */
package com.b.a.a;

public class h {
    public h(b_2 request) {
    }
}
