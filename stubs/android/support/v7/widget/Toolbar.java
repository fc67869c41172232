/*
 * Stand-in for the support library's Toolbar: the framework Toolbar, which an activity can take as
 * its action bar (e.a / setSupportActionBar).
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Here a framework Toolbar; the support class extends ViewGroup directly.
 */
public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
