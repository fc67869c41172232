// Stand-in for the player engine (ExoPlayer): its Util helpers for the user agent and language codes.
package com.google.android.exoplayer2.k;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

public final class u {

    /** "appName/versionName (Linux;Android release)". */
    public static String a(Context context, String applicationName) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "?";
        }
        return applicationName + "/" + version + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }

    /** Normalized language code: lower case, a three-letter code as its two-letter one if any. */
    public static String b(String language) {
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
