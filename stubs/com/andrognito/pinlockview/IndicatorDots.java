/*
 * Stand-in for PinLockView's IndicatorDots: a row of four dots, one filled per digit entered.
 * PinLockView tells it the count.
 */
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorDots extends View {
    /**
     * Always four, unlike the library's settable length.
     */
    static final int LENGTH = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dot = 14 * getResources().getDisplayMetrics().density;
    private int filled;

    /**
     * Ignores XML attributes such as dot diameter and drawables, which the library reads.
     */
    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF757575);
        paint.setStrokeWidth(dot / 7);
    }

    void setFilled(int count) {
        filled = count;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (dot * (2 * LENGTH - 1)), widthMeasureSpec),
                resolveSize((int) (dot * 1.5f), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = (getWidth() - dot * (2 * LENGTH - 1)) / 2;
        float radius = dot / 2 - paint.getStrokeWidth();
        for (int i = 0; i < LENGTH; i++) {
            paint.setStyle(i < filled ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
            canvas.drawCircle(left + dot * (2 * i) + dot / 2, getHeight() / 2f, radius, paint);
        }
    }
}
