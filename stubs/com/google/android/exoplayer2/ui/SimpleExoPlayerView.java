// Stand-in for ExoPlayer's ui.SimpleExoPlayerView, a FrameLayout that holds the player,
// its resize mode and a subtitle view. Nothing is decoded, so it draws no video. Views a layout
// places inside it are its controller layer, which showController() shows.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {
    private final SubtitleView subtitleView;
    private SimpleExoPlayer player;
    private int resizeMode;

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        subtitleView = new SubtitleView(context);
        addView(subtitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(SimpleExoPlayer player) {
        // Only stored: the library's view also connects the player's video output and subtitle
        // cues to its own views, so here no cue ever reaches getSubtitleView().
        this.player = player;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /** Kept as given and readable: there is no video picture to fit. */
    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public SubtitleView getSubtitleView() {
        return subtitleView;
    }

    /** Shows the controller: the views placed inside the player view. */
    public void showController() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != subtitleView) {
                child.setVisibility(VISIBLE);
            }
        }
    }
}
