// Stand-in for the player engine (ExoPlayer): a subtitle Cue, its text.
package com.google.android.exoplayer2.h;

public final class b_2 {
    public final CharSequence a;

    public b_2(CharSequence text) {
        a = text;
    }
}
