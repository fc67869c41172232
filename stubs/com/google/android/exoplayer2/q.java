// Stand-in for the player engine (ExoPlayer): the playback parameters. The speed scales how fast
// the player's position runs; the pitch is kept as given (nothing is decoded).
package com.google.android.exoplayer2;

public final class q {
    public final float a;
    public final float b;

    public q(float speed, float pitch) {
        a = speed;
        b = pitch;
    }
}
