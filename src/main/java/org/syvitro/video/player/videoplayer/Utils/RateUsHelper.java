/*
 * Forwards the drawer's rating action to MediaUtils.rateApp, so the store link and its handling
 * when no app can open it stay in one place.
 */
package org.syvitro.video.player.videoplayer.Utils;

import android.content.Context;

/**
 * The drawer's "Rate us" entry.
 */
public final class RateUsHelper {

    private RateUsHelper() {
    }

    /**
     * Opens the app's store page, as MediaUtils.rateApp does.
     */
    public static void rateApp(Context context) {
        MediaUtils.rateApp(context);
    }
}
