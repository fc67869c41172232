/*
 * Stand-in for android-async-http's AsyncHttpResponseHandler: an asynchronous handler, its
 * success a(byte[]) or failure a(Throwable) delivered on the main looper (by b_2). The request's
 * URI and headers it is told of are not kept: nothing here reads them.
 */
package com.b.a.a;

import a.a.a.a.Header;

import java.net.URI;

public abstract class c implements i {
    @Override
    public boolean a() {
        return false;
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public void a(URI uri) {
    }

    @Override
    public void a(Header[] headers) {
    }

    @Override
    public abstract void a(byte[] body);

    @Override
    public abstract void a(Throwable error);
}
