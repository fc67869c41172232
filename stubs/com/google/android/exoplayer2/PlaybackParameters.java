// Stand-in for ExoPlayer's PlaybackParameters. The speed scales how fast the player's position runs;
// the pitch is not kept (nothing is decoded).
package com.google.android.exoplayer2;

public final class PlaybackParameters {
    public final float speed;

    /**
     * Unlike ExoPlayer, speed and pitch are not checked to be above zero.
     */
    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
    }
}
