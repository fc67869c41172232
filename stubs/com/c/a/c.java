/*
 * Stand-in for the download manager's DownloadRequest: the URI b to fetch, the headers j sent
 * with it, the destination file d, the retry policy e, the priority k and the status listener i.
 */
package com.c.a;

import android.net.Uri;

import java.util.HashMap;

public class c {
    /** Download priority. Downloads run in the order they are added. */
    public enum a_2 { c }

    public final Uri b;
    public Uri d;
    public com.c.a.a_2 e = new com.c.a.a_2();
    public e i;
    public final HashMap<String, String> j = new HashMap<>();
    public a_2 k = a_2.c;

    public c(Uri uri) {
        b = uri;
    }
}
