/*
 * Stand-in for the support library's AppCompatDelegate, reached as `e.f()`: a() gives the
 * activity's current action bar (the toolbar set by e.a(Toolbar)) wrapped as `a_2`, or null.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class AppCompatDelegate {
    private final Activity activity;

    AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    public a_2 a() {
        ActionBar actionBar = activity.getActionBar();
        return actionBar == null ? null : new a_2(actionBar);
    }
}
