// Stand-in for ExoPlayer's C: its constant for an unknown time.
package com.google.android.exoplayer2;

public final class C {

    /** An unknown duration or position. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
}
