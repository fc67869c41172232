/*
 * Stand-in for the Fabric SDK start-up (crash reporting kits). Crash reporting is a remote
 * service that is not rebuilt here: the kits are only logged.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    /**
     * Only logs each kit and returns nothing, unlike Fabric, which starts the kits and returns its
     * instance.
     */
    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Fabric", "kit started: " + kit.getClass().getSimpleName());
        }
    }
}
