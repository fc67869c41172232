/*
 * Stand-in for the support library's AppCompatDelegate, reached as AppCompatActivity.getDelegate():
 * getSupportActionBar() gives the activity's current action bar (the toolbar set by
 * setSupportActionBar) wrapped as the support ActionBar, or null.
 */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatDelegate {
    private final Activity activity;

    AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = activity.getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }
}
