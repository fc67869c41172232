/*
 * Stand-in for the support library's AppCompatImageView: the framework ImageView (which draws
 * vector drawables itself).
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * app:srcCompat, which the support class reads, is ignored here.
 */
public class AppCompatImageView extends ImageView {
    public AppCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
