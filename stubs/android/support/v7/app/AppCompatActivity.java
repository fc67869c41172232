/*
 * Stand-in for the support library's AppCompatActivity: the long names the app calls, each
 * handing on to `e`, which holds the logic. The support fragment manager is the framework one.
 */
package android.support.v7.app;

import android.app.FragmentManager;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends e {
    public void setSupportActionBar(Toolbar toolbar) {
        a(toolbar);
    }

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }

    public ActionMode startSupportActionMode(ActionMode.Callback callback) {
        return a(callback);
    }
}
