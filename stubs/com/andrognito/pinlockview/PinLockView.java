/*
 * Stand-in for PinLockView: a keypad built in code, rows 1-2-3, 4-5-6, 7-8-9 and 0 with a delete
 * key (Buttons whose text is the digit, an ImageButton described "Delete"). Each key changes the
 * PIN of up to four digits, fills the attached IndicatorDots (attachIndicatorDots) and tells the
 * listener: onPinChange on each change, onComplete when four digits are in. resetPinLockView()
 * clears the PIN.
 */
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * A LinearLayout of rows here; the library's PinLockView is a RecyclerView with a grid layout.
 */
public class PinLockView extends LinearLayout {
    private IndicatorDots mIndicatorDots;
    private final StringBuilder pin = new StringBuilder();
    private final ImageButton delete;
    private PinLockListener listener;

    public PinLockView(Context context, AttributeSet attrs) {
        // The attributes are ignored, so XML settings such as pinLength, keypad colours and button
        // size do nothing here, unlike the library.
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0"};
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            Button key = new Button(context);
            key.setText(keys[i]);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            if (keys[i].isEmpty()) {
                key.setVisibility(INVISIBLE);
            } else {
                key.setOnClickListener(v -> press(((Button) v).getText().charAt(0)));
            }
            row.addView(key);
        }
        delete = new ImageButton(context);
        delete.setImageResource(android.R.drawable.ic_input_delete);
        delete.setContentDescription("Delete");
        delete.setOnClickListener(v -> press('\b'));
        row.addView(delete);
        setButtonSize((int) (72 * getResources().getDisplayMetrics().density));
    }

    /** Width and height of each key, in pixels. */
    public void setButtonSize(int size) {
        for (int r = 0; r < getChildCount(); r++) {
            ViewGroup row = (ViewGroup) getChildAt(r);
            for (int k = 0; k < row.getChildCount(); k++) {
                row.getChildAt(k).setLayoutParams(new LinearLayout.LayoutParams(size, size));
            }
        }
    }

    public void setShowDeleteButton(boolean show) {
        delete.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        mIndicatorDots = indicatorDots;
    }

    /** Clears the PIN and the dots. */
    public void resetPinLockView() {
        pin.setLength(0);
        showDots();
    }

    private void press(char key) {
        if (key == '\b') {
            if (pin.length() == 0) {
                return;
            }
            pin.setLength(pin.length() - 1);
        } else if (pin.length() < IndicatorDots.LENGTH) {
            pin.append(key);
        } else {
            return;
        }
        showDots();
        String entered = pin.toString();
        if (listener != null) {
            listener.onPinChange(entered.length(), entered);
            if (entered.length() == IndicatorDots.LENGTH) {
                listener.onComplete(entered);
            }
        }
    }

    private void showDots() {
        if (mIndicatorDots != null) {
            mIndicatorDots.setFilled(pin.length());
        }
    }
}
