/*
 * Stand-in for the Google Mobile Ads AdRequest, built with AdRequest.Builder. The ad service is
 * not part of this build: every request is answered "no fill".
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The listener's failure code when no ad came. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
