// Stand-in for the player engine (ExoPlayer): the Player interface, here only as the home of its
// event listener.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.g.n;

public interface r {

    /** Player events, delivered on the main looper; added through w.a(r.a_2). */
    interface a_2 {
        /** The timeline once the source is prepared. */
        void a(x timeline);

        /** Not sent by the stand-in. */
        void a();

        /** The current window's track groups, once it is read. */
        void a(n trackGroups);

        /** A playback error, e.g. a file that cannot be opened when playback reaches it. */
        void b();

        /** A position discontinuity: a seek, a move to another window, or a restart of this one. */
        void c();

        /** The repeat mode changed: 0 off, 1 one, 2 all. */
        void a(int repeatMode);
    }
}
