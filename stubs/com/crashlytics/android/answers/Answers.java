/*
 * Stand-in for Answers (Crashlytics analytics, a remote service not rebuilt here): custom events
 * are only logged by name.
 */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.name);
    }
}
