/*
 * Stand-in for the design library's FloatingActionButton: an ImageButton drawn as a raised 56dp
 * circle in the theme's accent colour, its icon in the middle.
 */
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Only the theme's colorAccent sets the colour; app:backgroundTint and app:fabSize are
        // ignored, unlike the design library's button.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(a.getColor(0, 0xFFFF4081));
        a.recycle();
        setBackground(circle);
        setScaleType(ScaleType.CENTER);
        setMinimumWidth(Math.round(56 * density));
        setMinimumHeight(Math.round(56 * density));
        setElevation(6 * density);
    }
}
