// Stand-in for ExoPlayer's Player interface, here only as the home of its EventListener.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;

/**
 * The listener lacks arguments ExoPlayer passes, such as the exception of an error and the track
 * selections.
 */
public interface Player {

    /** Player events, delivered on the main looper; added through SimpleExoPlayer.addListener. */
    interface EventListener {
        /** The timeline once the source is prepared. */
        void onTimelineChanged(Timeline timeline);

        /** Not sent by the stand-in. */
        void onPlaybackParametersChanged();

        /** The current window's track groups, once it is read. */
        void onTracksChanged(TrackGroupArray trackGroups);

        /** A playback error, e.g. a file that cannot be opened when playback reaches it. */
        void onPlayerError();

        /** A position discontinuity: a seek, a move to another window, or a restart of this one. */
        void onPositionDiscontinuity();

        /** The repeat mode changed: 0 off, 1 one, 2 all. */
        void onRepeatModeChanged(int repeatMode);
    }
}
