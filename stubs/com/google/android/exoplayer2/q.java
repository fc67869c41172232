// Stand-in for the player engine (ExoPlayer): the playback parameters. The speed scales how fast
// the player's position runs; the pitch is not kept (nothing is decoded).
package com.google.android.exoplayer2;

public final class q {
    public final float a;

    public q(float speed, float pitch) {
        a = speed;
    }
}
