/*
 * Stand-in for the Google Mobile Ads AdListener. This build never loads an ad, so only a(int)
 * is ever called.
 */
package com.google.android.gms.ads;

public abstract class a_2 {
    /** An ad loaded. */
    public void a() {
    }

    /** No ad loaded; the code says why (c_2.NO_FILL: none to show). */
    public void a(int errorCode) {
    }

    /** The shown ad was closed. */
    public void b() {
    }
}
