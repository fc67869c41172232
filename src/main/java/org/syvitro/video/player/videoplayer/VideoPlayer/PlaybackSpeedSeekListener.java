/*
 * Connects the speed slider to playback. On every progress change it reads the float value from
 * the FloatSeekBar, shows it with an "x" suffix and hands it to the controls' ExoPlayer as new
 * playback parameters. The increase, decrease and reset listeners here all change this same
 * slider.
 */
package org.syvitro.video.player.videoplayer.VideoPlayer;

import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.PlaybackParameters;

import org.syvitro.video.player.videoplayer.CustomViews.FloatSeekBar;

final class PlaybackSpeedSeekListener
        implements SeekBar.OnSeekBarChangeListener {

    final VideoPlayerControls controls;
    final TextView speedText;
    final FloatSeekBar speedBar;

    PlaybackSpeedSeekListener(VideoPlayerControls controls, TextView speedText, FloatSeekBar speedBar) {
        this.controls = controls;
        this.speedText = speedText;
        this.speedBar = speedBar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so every progress change is shown and applied, with the value
        // passed as both arguments of PlaybackParameters.
        speedText.setText(speedBar.getValue() + "x");
        // The float from speedBar is used rather than the int progress, so the FloatSeekBar's own
        // scale reaches the player; a value of 1.25 shows as "1.25x".
        PlaybackParameters playbackParams = new PlaybackParameters(speedBar.getValue(), speedBar.getValue());
        this.controls.exoPlayer.setPlaybackParameters(playbackParams);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
