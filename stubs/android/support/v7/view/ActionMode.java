/*
 * Stand-in for the support library's ActionMode: a framework action mode (Activity.startActionMode)
 * whose callbacks are forwarded to the support Callback, so the contextual bar shows the callback's
 * menu and custom view and a click on one of its items reaches onActionItemClicked.
 * Short names hold the logic: a(View) custom view, b(CharSequence) title, c() finish,
 * d() invalidate (runs the prepare callback b() again); the long names call them.
 */
package android.support.v7.view;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public class ActionMode {
    /** a() is called when the mode is created, b() each time it is prepared (after a(), on d()). */
    public interface Callback {
        boolean a(ActionMode mode, Menu menu);

        boolean b(ActionMode mode, Menu menu);

        boolean onActionItemClicked(ActionMode mode, MenuItem item);

        void onDestroyActionMode(ActionMode mode);
    }

    private android.view.ActionMode mode;

    public static ActionMode start(Activity activity, final Callback callback) {
        final ActionMode wrapper = new ActionMode();
        android.view.ActionMode started = activity.startActionMode(new android.view.ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
                wrapper.mode = mode;
                return callback.a(wrapper, menu);
            }

            @Override
            public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
                return callback.b(wrapper, menu);
            }

            @Override
            public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
                return callback.onActionItemClicked(wrapper, item);
            }

            @Override
            public void onDestroyActionMode(android.view.ActionMode mode) {
                callback.onDestroyActionMode(wrapper);
            }
        });
        return started == null ? null : wrapper;
    }

    public MenuInflater getMenuInflater() {
        return mode.getMenuInflater();
    }

    public void a(View view) {
        mode.setCustomView(view);
    }

    public void setCustomView(View view) {
        a(view);
    }

    public void b(CharSequence title) {
        mode.setTitle(title);
    }

    public void c() {
        mode.finish();
    }

    public void finish() {
        c();
    }

    public void d() {
        mode.invalidate();
    }

    public void invalidate() {
        d();
    }
}
