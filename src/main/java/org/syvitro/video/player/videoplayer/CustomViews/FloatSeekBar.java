/*
 * Maps SeekBar progress, an int from 0 to 75, onto a speed by a fixed linear scale, and getValue
 * and setValue undo each other on every step.
 */
package org.syvitro.video.player.videoplayer.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * SeekBar over the playback speeds 0.25x to 4.0x in steps of 0.05. Each progress unit is one
 * step, so progress 15 is exactly 1.0x, and the speed dialog's -1 / +1 progress buttons move one
 * step.
 */
public class FloatSeekBar extends SeekBar {

    private static final float MIN_VALUE = 0.25f;
    private static final float MAX_VALUE = 4.0f;
    private static final float STEP = 0.05f;

    public FloatSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // (4.0 - 0.25) / 0.05 is 75 in floats only up to rounding error, so Math.round makes the
        // max exactly 75 steps.
        setMax(Math.round((MAX_VALUE - MIN_VALUE) / STEP));
    }

    /**
     * The speed at the current progress, rounded to two decimals so it prints as "1.05", not
     * "1.0500001".
     */
    public float getValue() {
        // Example: progress 16 gives 0.25 + 16 * 0.05 = 1.05.
        return Math.round((MIN_VALUE + getProgress() * STEP) * 100) / 100f;
    }

    /**
     * Moves to the step nearest the value. Values outside 0.25 to 4.0 stop at the ends.
     */
    public void setValue(float value) {
        // Example: 1.03 gives (1.03 - 0.25) / 0.05 = 15.6, which rounds to 16, so the bar shows
        // 1.05.
        setProgress(Math.round((value - MIN_VALUE) / STEP));
    }
}
