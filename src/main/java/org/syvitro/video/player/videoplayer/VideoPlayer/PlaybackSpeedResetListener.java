/*
 * Click handler that puts the shared speed slider back to 1.0, whatever its current value.
 */
package org.syvitro.video.player.videoplayer.VideoPlayer;

import android.view.View;

import org.syvitro.video.player.videoplayer.CustomViews.FloatSeekBar;

final class PlaybackSpeedResetListener implements
        View.OnClickListener {

    final VideoPlayerControls controls;
    final FloatSeekBar speedBar;

    PlaybackSpeedResetListener(VideoPlayerControls controls, FloatSeekBar speedBar) {
        this.controls = controls;
        this.speedBar = speedBar;
    }

    @Override
    public void onClick(View view) {
        // 1.0 is the slider value the increase and decrease buttons step away from in 0.05
        // increments.
        this.speedBar.setValue(1.0f);
    }
}
