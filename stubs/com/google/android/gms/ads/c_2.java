/*
 * Stand-in for the Google Mobile Ads AdRequest, built with c_2.a_2 (its Builder). The ad
 * service is not part of this build: every request is answered "no fill".
 */
package com.google.android.gms.ads;

public class c_2 {
    /** The listener's failure code when no ad came. */
    static final int NO_FILL = 3;

    public static class a_2 {
        /** Builds the request. */
        public c_2 a() {
            return new c_2();
        }
    }
}
