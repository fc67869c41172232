// Stand-in for ExoPlayer's ui.PlaybackControlView, here only as the home of its VisibilityListener,
// told View.VISIBLE (0) or another visibility when the controller changes.
package com.google.android.exoplayer2.ui;

public final class PlaybackControlView {

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }
}
