/*
 * Stand-in for the support library's ActionMode: a framework action mode (Activity.startActionMode)
 * whose callbacks are forwarded to the support Callback, so the contextual bar shows the callback's
 * menu and custom view and a click on one of its items reaches onActionItemClicked.
 * invalidate() runs the prepare callback onPrepareActionMode again.
 */
package android.support.v7.view;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public class ActionMode {
    /**
     * onCreateActionMode is called when the mode is created, onPrepareActionMode each time it is
     * prepared (after onCreateActionMode, on invalidate()).
     */
    public interface Callback {
        boolean onCreateActionMode(ActionMode mode, Menu menu);

        boolean onPrepareActionMode(ActionMode mode, Menu menu);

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
                return callback.onCreateActionMode(wrapper, menu);
            }

            @Override
            public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
                return callback.onPrepareActionMode(wrapper, menu);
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

    public void setCustomView(View view) {
        mode.setCustomView(view);
    }

    public void setTitle(CharSequence title) {
        mode.setTitle(title);
    }

    public void finish() {
        mode.finish();
    }

    public void invalidate() {
        mode.invalidate();
    }
}
