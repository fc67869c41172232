/*
 * Stand-in for the support library's CardView: a FrameLayout drawn as a card (white rounded
 * background with a small elevation) unless the layout gives it a background.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the support class, cardCornerRadius, cardElevation and cardBackgroundColor are
        // not read.
        if (getBackground() == null) {
            float density = getResources().getDisplayMetrics().density;
            GradientDrawable card = new GradientDrawable();
            card.setColor(Color.WHITE);
            card.setCornerRadius(2 * density);
            setBackground(card);
            setElevation(2 * density);
            setClipToOutline(true);
        }
    }
}
