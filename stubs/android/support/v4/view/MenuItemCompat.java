/*
 * Stand-in for the support library's MenuItemCompat: a menu item's action view (the view its
 * android:actionViewClass created).
 */
package android.support.v4.view;

import android.view.MenuItem;
import android.view.View;

public class MenuItemCompat {
    public static View getActionView(MenuItem item) {
        return item.getActionView();
    }
}
