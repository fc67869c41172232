/*
 * Stand-in for the Google Mobile Ads AdRequest, built with AdRequest.Builder. The ad service is
 * not part of this build: every request is answered "no fill".
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdRequest {
    /** The listener's failure code when no ad came. */
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Tells the listener set by the time the main looper runs that no ad came. */
    void answerNoFill(Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener current = listener.get();
            if (current != null) {
                current.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public static class Builder {
        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
