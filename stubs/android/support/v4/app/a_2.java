/*
 * Stand-in for the support library's NavUtils under its short name `a_2`: b(activity) navigates up
 * from the activity. No activity of this app declares a parent, so up is leaving it (finish).
 */
package android.support.v4.app;

import android.app.Activity;

public class a_2 {
    public static void b(Activity activity) {
        activity.finish();
    }
}
