/*
 * Click handler that steps the shared speed slider up by 0.05. It only changes the slider value
 * and never touches the player itself.
 */
package org.syvitro.video.player.videoplayer.VideoPlayer;

import android.view.View;

import org.syvitro.video.player.videoplayer.CustomViews.FloatSeekBar;

final class PlaybackSpeedIncreaseListener implements
        View.OnClickListener {

    final VideoPlayerControls controls;
    final FloatSeekBar speedBar;

    PlaybackSpeedIncreaseListener(VideoPlayerControls controls, FloatSeekBar speedBar) {
        this.controls = controls;
        this.speedBar = speedBar;
    }

    @Override
    public void onClick(View view) {
        // Values up to 4.0 are raised, so 4.0 becomes 4.05, and above 4.0 a click does nothing.
        if(this.speedBar.getValue() <= 4.0) {
            this.speedBar.setValue(this.speedBar.getValue() + 0.05f);
        }

    }
}
