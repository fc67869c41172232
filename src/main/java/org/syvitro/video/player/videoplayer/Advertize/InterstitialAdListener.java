/*
 * Logs the result of an ad load under the tag "InterstitialAdListener". The ads SDK calls
 * onAdLoaded or onAdFailedToLoad, and the constructor keeps nothing, so the listener holds no
 * state of its own.
 */
package org.syvitro.video.player.videoplayer.Advertize;

import android.content.Context;
import android.util.Log;

/**
 * Ad listener for interstitial loads. InterstitialAdManager subclasses it and acts on the result;
 * this part only logs it.
 */
public class InterstitialAdListener extends com.google.android.gms.ads.AdListener {

    /**
     * The context is the screen the ad is for; logging needs nothing from it.
     */
    public InterstitialAdListener(Context context) {
    }

    /**
     * The ad has loaded.
     */
    @Override
    public void onAdLoaded() {
        Log.d("InterstitialAdListener", "Ad loaded");
    }

    /**
     * The ad failed to load with the given error code.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The code is logged as the bare number, with no lookup of what it means.
        Log.d("InterstitialAdListener", "Ad failed to load: " + errorCode);
    }
}
