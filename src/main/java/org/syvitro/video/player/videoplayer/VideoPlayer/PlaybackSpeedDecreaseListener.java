/*
 * Click handler that steps the shared speed slider down by 0.05. It only changes the slider value
 * and never touches the player itself.
 */
package org.syvitro.video.player.videoplayer.VideoPlayer;

import android.view.View;

import org.syvitro.video.player.videoplayer.CustomViews.FloatSeekBar;

final class PlaybackSpeedDecreaseListener implements
        View.OnClickListener {

    final VideoPlayerControls controls;
    final FloatSeekBar speedBar;

    PlaybackSpeedDecreaseListener(VideoPlayerControls controls, FloatSeekBar speedBar) {
        this.controls = controls;
        this.speedBar = speedBar;
    }

    @Override
    public void onClick(View view) {
        // Values from 0.25 up are lowered, so 0.25 becomes 0.20, and below 0.25 a click does
        // nothing.
        if(this.speedBar.getValue() >= 0.25) {
            this.speedBar.setValue(this.speedBar.getValue() - 0.05f);
        }
    }
}
