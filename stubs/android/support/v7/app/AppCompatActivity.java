/*
 * Stand-in for the support library's AppCompatActivity: a framework Activity whose toolbar becomes
 * the action bar (the app theme has no window action bar), with the support action bar over the
 * framework one and the support action mode over the framework one. The support fragment manager
 * is the framework one.
 */
package android.support.v7.app;

import android.app.Activity;
import android.app.FragmentManager;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {
    /** Sets the toolbar as this activity's action bar. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The current action bar (the toolbar set by setSupportActionBar) as the support ActionBar, or null. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }

    /**
     * Starts the contextual action mode; the callback's onCreateActionMode and onPrepareActionMode
     * have run when it returns.
     */
    public ActionMode startSupportActionMode(ActionMode.Callback callback) {
        return ActionMode.start(this, callback);
    }
}
