/*
 * Stand-in for the Google Mobile Ads AdListener. This build never loads an ad, so only
 * onAdFailedToLoad(int) is ever called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    /** An ad loaded. */
    public void onAdLoaded() {
    }

    /** No ad loaded; the code says why (AdRequest.ERROR_CODE_NO_FILL: none to show). */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** The shown ad was closed. */
    public void onAdClosed() {
    }
}
