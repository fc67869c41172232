/*
 * Stand-in for the support library's AppCompatActivity under its short name `e`: a framework
 * Activity whose toolbar becomes the action bar (the app theme has no window action bar), with the
 * support action bar behind f().a() and the support action mode over the framework one.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;

public class e extends Activity {
    private final AppCompatDelegate delegate = new AppCompatDelegate(this);

    /** Sets the toolbar as this activity's action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public AppCompatDelegate f() {
        return delegate;
    }

    /** Starts the contextual action mode; the callback's a() and b() have run when it returns. */
    public ActionMode a(ActionMode.Callback callback) {
        return ActionMode.start(this, callback);
    }
}
