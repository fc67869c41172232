// Stand-in for ExoPlayer's ExoPlayer interface, here only as the home of its EventListener.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;

/**
 * The listener lacks arguments ExoPlayer passes, such as playWhenReady beside the playback state
 * and the exception of an error.
 */
public interface ExoPlayer {

    /**
     * Engine events, delivered on the main looper; added through SimpleExoPlayer.addListener,
     * removed through SimpleExoPlayer.removeListener. Like Player.EventListener, except that it
     * hears the playback state rather than the repeat mode.
     */
    interface EventListener {
        /** The timeline once the source is prepared. */
        void onTimelineChanged(Timeline timeline);

        /** The current window's track groups, once it is read. */
        void onTracksChanged(TrackGroupArray trackGroups);

        /** The playback state changed: 1 idle, 2 buffering, 3 ready, 4 ended. */
        void onPlayerStateChanged(int playbackState);

        /** A playback error, e.g. a file that cannot be opened when playback reaches it. */
        void onPlayerError();

        /** A position discontinuity: a seek, a move to another window, or a restart of this one. */
        void onPositionDiscontinuity();

        /** Not sent by the stand-in. */
        void onPlaybackParametersChanged();
    }
}
