/*
 * Stand-in for the support library's PopupMenu: the framework PopupMenu (setGravity, inflate, show),
 * with the support spelling of its item click listener.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class PopupMenu extends android.widget.PopupMenu {
    /** Set through the inherited setOnMenuItemClickListener; called with the clicked item. */
    public interface OnMenuItemClickListener extends android.widget.PopupMenu.OnMenuItemClickListener {
    }

    public PopupMenu(Context context, View anchor) {
        super(context, anchor);
    }
}
