// Stand-in for the player engine (ExoPlayer): the ExoPlayer interface, here only as the home of its
// event listener.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.g.n;

public interface f_2 {

    /**
     * Engine events, delivered on the main looper; added through w.a(f_2.a_2), removed through
     * w.b(f_2.a_2). Like r.a_2, except that a(int) carries the playback state.
     */
    interface a_2 {
        /** The timeline once the source is prepared. */
        void a(x timeline);

        /** The current window's track groups, once it is read. */
        void a(n trackGroups);

        /** The playback state changed: 1 idle, 2 buffering, 3 ready, 4 ended. */
        void a(int playbackState);

        /** A playback error, e.g. a file that cannot be opened when playback reaches it. */
        void b();

        /** A position discontinuity: a seek, a move to another window, or a restart of this one. */
        void c();

        /** Not sent by the stand-in. */
        void a();
    }
}
