/*
 * Stand-in for the support library's ActionBar under its short name `a_2`, over the framework
 * action bar: a(boolean) shows the home-as-up arrow, b() shows the bar, c() hides it.
 */
package android.support.v7.app;

import android.app.ActionBar;

public class a_2 {
    private final ActionBar actionBar;

    a_2(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void a(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void b() {
        actionBar.show();
    }

    public void c() {
        actionBar.hide();
    }
}
