/*
 * Stand-in for the support library's SearchView: the framework SearchView (a menu item's
 * android:actionViewClass creates it), with the support spelling of its query listener.
 */
package android.support.v7.widget;

import android.content.Context;

/**
 * Here a framework SearchView; the support class extends LinearLayoutCompat instead.
 */
public class SearchView extends android.widget.SearchView {
    /** Set through the inherited setOnQueryTextListener; called on each text change and submit. */
    public interface OnQueryTextListener extends android.widget.SearchView.OnQueryTextListener {
    }

    public SearchView(Context context) {
        super(context);
    }
}
