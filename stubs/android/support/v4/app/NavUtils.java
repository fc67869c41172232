/*
 * Stand-in for the support library's NavUtils: navigateUpFromSameTask(activity) navigates up from
 * the activity. No activity of this app declares a parent, so up is leaving it (finish).
 */
package android.support.v4.app;

import android.app.Activity;

public class NavUtils {
    public static void navigateUpFromSameTask(Activity activity) {
        // Just finishes, whereas the support library throws when no parent is declared.
        activity.finish();
    }
}
