/*
 * Stand-in for the Google Mobile Ads InterstitialAd: a load tells the listener, on the main
 * looper (so a listener set after the load hears it too), that no ad came; isLoaded says it never
 * loaded, and showing does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /** The ad unit to load from; nothing is loaded, so it is not kept. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Loads an ad for the request: none comes. */
    public void loadAd(AdRequest request) {
        request.answerNoFill(() -> listener);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Shows the loaded ad; none ever loads. */
    public void show() {
    }

    /** Whether an ad is loaded and ready to show. */
    public boolean isLoaded() {
        return false;
    }
}
