/*
 * Stand-in for android-async-http's AsyncHttpClient: the http client b with its params, the
 * request context c_3, the connect timeout d and response timeout e_3 (ms, 10 s until changed;
 * a change counts once written into b's params), and the pool f_3 requests run on.
 */
package com.b.a.a;

import a.a.a.a.i.b.k;
import a.a.a.a.n.e;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class a_2 {
    public final k b = new k();
    public final e c_3 = new e();
    public int d = 10000;
    public int e_3 = 10000;
    public final ExecutorService f_3 = Executors.newCachedThreadPool();

    public a_2() {
        a.a.a.a.e.a.a_2.a(b.c(), d);
        a.a.a.a.l.c.b(b.c(), d);
        a.a.a.a.l.c.a(b.c(), e_3);
    }
}
