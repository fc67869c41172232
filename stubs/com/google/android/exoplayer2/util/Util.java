// Stand-in for ExoPlayer's util.Util: its helpers for the user agent and language codes.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

public final class Util {

    /** "appName/versionName (Linux;Android release)". */
    public static String getUserAgent(Context context, String applicationName) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "?";
        }
        // The library's user agent also ends in an ExoPlayerLib version; none is appended here.
        return applicationName + "/" + version + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }

    /** Normalized language code: lower case, a three-letter code as its two-letter one if any. */
    public static String normalizeLanguageCode(String language) {
        if (language == null) {
            return null;
        }
        String code = new Locale(language).getLanguage();
        if (code.length() == 3) {
            for (String twoLetter : Locale.getISOLanguages()) {
                if (new Locale(twoLetter).getISO3Language().equals(code)) {
                    return twoLetter;
                }
            }
        }
        return code;
    }
}
