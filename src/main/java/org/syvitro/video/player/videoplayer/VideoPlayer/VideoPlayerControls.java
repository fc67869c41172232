/*
 * Builds and drives the custom player UI on top of a DemoPlayer activity. The constructor looks up
 * the buttons and wires them to onClick, attaches a touch view whose GestureDetector maps
 * horizontal drags to seeking and vertical drags to volume or brightness, and starts a 200 ms
 * progress loop. Two Handlers repost Runnables for the progress bar and the sleep timer, while
 * uiHandler carries delayed messages to hide the controls, fade the gesture indicators and apply a
 * pending seek. The locked flag, controlsVisible and the gesture baselines are shared across these
 * paths. The constructor reads the activity's ExoPlayer and playlist at once, so both must already
 * be set.
 */
package org.syvitro.video.player.videoplayer.VideoPlayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.gms.ads.AdView;

import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.Advertize.InterstitialAdManager;
import org.syvitro.video.player.videoplayer.Equalizer.EqualizerPanel;
import org.syvitro.video.player.videoplayer.pro.R;

/**
 * Custom playback controls and touch gestures for the video player.
 */
public final class VideoPlayerControls implements View.OnClickListener {

    /**
     * One reusable cursor for ad hoc view lookups on the activity; see ViewFinder for its
     * call-chain rule.
     */
    private final ViewFinder viewFinder;

    /**
     * Screen width in pixels at construction. A vertical drag that starts right of half this width
     * changes volume; otherwise it changes brightness.
     */
    private final int screenWidth;

    final SimpleExoPlayer exoPlayer;
    final SimpleExoPlayerView playerView;
    protected final EqualizerPanel equalizerPanel;

    private final InterstitialAdManager adManager;

    final AudioManager audioManager;
    /**
     * Highest music-stream index. It is the 100% point for both the volume dialog and the
     * right-side swipe.
     */
    final int maxVolume;


    public GestureDetector gestureDetector;
    /**
     * -1 means no vertical gesture is in progress. The first volume or brightness scroll records
     * the baseline, and ACTION_UP resets both to -1, so each swipe is measured from where it
     * started.
     */
    private float startBrightness = -1;
    private int startVolume = -1;

    /**
     * Pending seek position in ms from a horizontal swipe, or -1 when there is none. It is applied
     * only after the finger lifts, through MESSAGE_SEEK_TO.
     */
    private long seekTarget = -1;
    int pendingCount = 0;

    protected AppCompatImageView playButton;

    protected ImageButton rewindButton;
    protected ImageButton fastForwardButton;
    protected ImageButton nextButton;
    protected ImageButton previousButton;
    protected AppCompatImageView volumeButton;
    protected AppCompatImageView sleepTimerButton;

    private TextView positionText;
    private TextView durationText;
    ImageView fullscreenButton;
    int scaleMode = 0;
    public SeekBar progressBar;
    protected LinearLayout bottomControls;
    protected LinearLayout bufferingLayout;
    protected TextView sleepTimeText;

    protected ImageView rotateButton;
    protected ImageView lockButton;

    /**
     * Turns milliseconds into mm:ss, or hh:mm:ss once an hour is reached. 3725000 gives 3725 s,
     * which is 1 h, 2 min, 5 s, so "01:02:05"; 65000 gives "01:05". Zero, negative input and any
     * formatting failure give "00:00".
     */
    private static String formatTime(long timeMs) {
        String formattedTime = "";

        if (timeMs > 0) {
            try {
                int totalSeconds = (int) (timeMs / 1000);
                int seconds = totalSeconds % 60;
                int minutes = (totalSeconds / 60) % 60;
                int hours = totalSeconds / 3600;

                if (hours > 0) {
                    formattedTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                } else {
                    formattedTime = String.format("%02d:%02d", minutes, seconds);
                }
            } catch (Exception e) {
                formattedTime = "00:00";
            }
        } else {
            formattedTime = "00:00";
        }
        return formattedTime;
    }


    /**
     * Posted on progressHandler. Each run of updateProgressBar posts it again 200 ms later, which
     * forms the refresh loop.
     */
    protected final Runnable updateProgressTask = new Runnable() {
        public void run() {
            updateProgressBar();
        }
    };

    Context context;
    private Dialog adDialog;
    private AdView adView;

    public VideoPlayerControls(Context context) {

        this.context = context;
        adManager = new InterstitialAdManager(context);
        // The cast requires the context to be a DemoPlayer; any other context throws
        // ClassCastException here.
        this.player = (DemoPlayer) context;
        viewFinder = new ViewFinder(this.player);
        this.screenWidth = this.player.getResources().getDisplayMetrics().widthPixels;

        this.playerView = this.player.playerView;
        this.exoPlayer = this.player.player;
        // exoPlayer must be assigned first, because the panel is bound to its audio session id.
        this.equalizerPanel = new EqualizerPanel(context, this.exoPlayer.getAudioSessionId());
        // Closing the equalizer also unlocks, and through setLocked this shows the controls again.
        this.equalizerPanel.closeButton
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setLocked(false);
                        equalizerPanel.setVisible(false);
                    }
                });

        this.audioManager = (AudioManager)player.getSystemService(Context.AUDIO_SERVICE);
        this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        this.gestureDetector = new GestureDetector(this.player, new GestureListener());
        this.viewFinder.findView(R.id.touch_view).view
            .setOnTouchListener(new View.OnTouchListener() {
            @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Events the detector reports as handled, such as a single tap, stop here.
                    // Scroll ends are not claimed by the detector, so their ACTION_UP reaches the
                    // switch below.
                    if (gestureDetector.onTouchEvent(event)) {
                        return true;
                    }

                    // Masking with 0xff strips the pointer-index bits and leaves the plain action
                    // code for comparison.
                    int index = event.getAction() & 0xff;
                    switch (index) {
                        case MotionEvent.ACTION_UP:
                            Log.d("VideoPlayerControls", "onTouch: End");
                            // Clearing the baselines makes the next vertical swipe read the
                            // current volume and brightness afresh.
                            startVolume = -1;
                            startBrightness = -1;
                            // A horizontal swipe only stores seekTarget, and lifting the finger
                            // commits it. Any queued seek message is removed first, so the seek
                            // runs once.
                            if (seekTarget >= 0) {
                                uiHandler.removeMessages(MESSAGE_SEEK_TO);
                                uiHandler.sendEmptyMessage(MESSAGE_SEEK_TO);
                            }
                            // The indicators stay on screen 500 ms after the finger lifts; then
                            // MESSAGE_FADE_INDICATOR hides the volume, brightness and seek boxes.
                            uiHandler.removeMessages(MESSAGE_FADE_INDICATOR);
                            uiHandler.sendEmptyMessageDelayed(MESSAGE_FADE_INDICATOR, 500);
                            break;
                        case MotionEvent.ACTION_DOWN:
                            break;
                    }
                    return false;

                }
            });
        this.bufferingLayout = (LinearLayout)this.player.findViewById(R.id.buffering_progress_layout);
        this.bottomControls = (LinearLayout) this.player.findViewById(R.id.bottom_playback_controller_root);

        // Both layouts are inflated without attaching them, and only the one chosen by the app
        // setting is added to bottomControls.
        View below = LayoutInflater.from(this.context)
               .inflate(R.layout.progressbelowbutton, this.bottomControls, false);

        View above = LayoutInflater.from(this.context)
               .inflate(R.layout.progressabovebutton, this.bottomControls, false);

        if(AppController.isProgressbarBelowButtons())
            this.bottomControls.addView(below);
        else
            this.bottomControls.addView(above);

        this.playButton = (AppCompatImageView)this.player.findViewById(R.id.exo_play_custom);
        this.rewindButton = (ImageButton)this.player.findViewById(R.id.exo_rew_custom);
        this.fastForwardButton = (ImageButton)this.player.findViewById(R.id.exo_ffwd_custom);
        this.nextButton = (ImageButton)this.player.findViewById(R.id.exo_next_custom);
        this.previousButton = (ImageButton)this.player.findViewById(R.id.exo_prev_custom);
        this.volumeButton = (AppCompatImageView)this.player.findViewById(R.id.volume_control);
        this.sleepTimerButton = (AppCompatImageView) this.player.findViewById(R.id.sleep_timer);
        this.sleepTimeText = (TextView)this.player.findViewById(R.id.txt_sleep_time);

        Log.d("VideoPlayerControls", "onTimelineChanged: CurrentPosistion : "+this.exoPlayer.getCurrentWindowIndex());

        this.rotateButton = (ImageView)player.findViewById(R.id.exo_rotate_controller);
        this.lockButton = (ImageView)player.findViewById(R.id.exo_lock_controller);

        this.playButton.setOnClickListener(this);
        this.rewindButton.setOnClickListener(this);
        this.fastForwardButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.previousButton.setOnClickListener(this);
        this.volumeButton.setOnClickListener(this);
        this.sleepTimerButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        this.lockButton.setOnClickListener(this);

        // Previous is disabled on the first playlist entry and next on the last one. With a
        // playlist of 5 at index 4, next is disabled.
        if(this.exoPlayer.getCurrentWindowIndex() == 0)
            this.previousButton.setEnabled(false);
        else
            this.previousButton.setEnabled(true);

        if(this.player.playlist.size() - 1==this.exoPlayer.getCurrentWindowIndex())
            this.nextButton.setEnabled(false);
        else
            this.nextButton.setEnabled(true);

        this.positionText = (TextView)player.findViewById(R.id.exo_position_custom);
        this.durationText = (TextView)player.findViewById(R.id.exo_duration_custom);
        this.fullscreenButton=(ImageView)player.findViewById(R.id.exo_fullscreen);
        this.progressBar=(SeekBar)player.findViewById(R.id.exo_progress_custom);

        SeekBar seekbar = this.progressBar;

        // Type 0 gives a flat bar with no thumb; any other value uses the style with a thumb.
        if(AppController.getProgressBarType()==0 ) {
            seekbar.setProgressDrawable(this.player.getResources().getDrawable(R.drawable.custom_flat_progressbar));
            seekbar.setThumb(null);
        } else {
            seekbar.setProgressDrawable(this.player.getResources().getDrawable(R.drawable.custom_progress));
            seekbar.setThumb(this.player.getResources().getDrawable(R.drawable.customseekbar_thumb));
        }

        // The bar works in milliseconds. Its max is the duration cast to int, so one progress step
        // is one millisecond of video.
        this.progressBar.setMax((int) this.player.player.getDuration());

        this.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only user drags seek. setProgress calls from updateProgressBar also reach this
                // listener, but with fromUser false, so the refresh loop never causes a seek.
                if (fromUser) {
                    exoPlayer.seekTo((long) seekBar.getProgress());
                    //Update the Progress Value.
                    updateProgressBar();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        //Variable Initialization
        sleepTimerHandler = new Handler();
        progressHandler = new Handler();
        // The refresh loop starts 200 ms after construction and then keeps itself going through
        // updateProgressBar.
        progressHandler.postDelayed(updateProgressTask, 200);

        // The ad dialog is built once here and shown each time the play button pauses playback.
        adDialog = new Dialog(context);
        adDialog.setCancelable(true);
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adDialog.setContentView(R.layout.ads_dialog);
        adDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = adDialog.getWindow().getAttributes();
        layoutParams.windowAnimations = R.style.confirmDeleteAnimation;
        adDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        adView = (AdView) adDialog.findViewById(R.id.adView);
        adManager.loadBannerAd(adView);

        // Each dismissal calls loadBannerAd again on the same AdView before the next pause shows
        // the dialog.
        adDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(adManager!=null && adView !=null )
                    adManager.loadBannerAd(adView);
            }
        });

        // The controls start visible, which also schedules the first auto-hide after hideDelayMs.
        showControls();
    }

    /**
     * Refreshes the position and duration labels and the seek bar, then reposts itself 200 ms
     * later. A track counts as finished when the formatted position equals the formatted duration,
     * which happens within the last second: at 600100 of 600500 ms both read "10:00". A duration
     * of zero or less with a position under one second also gives "00:00" for both, so it counts
     * as finished too. Any exception stops the loop quietly, because the repost is then skipped.
     */
    public void updateProgressBar() {
        try {
            long duration = exoPlayer == null ? 0 : exoPlayer.getDuration();
            long position = exoPlayer == null ? 0 : exoPlayer.getCurrentPosition();

            String totalTime = formatTime(duration);
            String currentTime = formatTime(position);
            positionText.setText(currentTime);
            durationText.setText(totalTime);
            this.progressBar.setProgress((int)exoPlayer.getCurrentPosition());

            /** Running this thread after 200 milliseconds */
            progressHandler.postDelayed(updateProgressTask, 200);

            //Finish Video When Track duration is Completed.
            if (totalTime.equalsIgnoreCase(currentTime)) {

                //when Track is COmpleted.
                progressHandler.removeCallbacks(updateProgressTask);

                // removeCallbacks has already cancelled the repost made above, so the loop stops
                // here. The finished video's path is then dropped from the recent list, and any
                // failure in that lookup is ignored.
                try {
                    Log.d("VideoPlayerControls", "updateProgressBar: CompletedTrack.");

                    if (this.player.playlist != null && this.player.playlist.size() > 0) {
                        String videoPath = this.player.playlist.get(exoPlayer.getCurrentWindowIndex())
                                .getPath();
                        if (videoPath != null && !videoPath.equalsIgnoreCase("")) {
                            AppController.deleteFromRecentIfExist(videoPath);
                        }
                    }
                } catch (Exception e) {
                }

                // Without auto-play-next, the activity closes once the video finishes.
                if(!AppController.isAutoPlayNext())
                    this.player.finish();

            }
        }

        catch (Exception e){

        }
    }



    /**
     * Handles each of the nine control buttons registered in the constructor, dispatching on view
     * id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.exo_lock_controller:
                // Toggling lock hides everything while locked and restores the controls when
                // unlocked, repeating setLocked's steps inline.
                this.locked = !this.locked;
                this.lockButton
                        .setImageResource(this.locked ? R.drawable.lock : R.drawable.unlock);
                if (this.locked)
                    hideControls();
                else
                    showControls();
                break;

            case R.id.exo_play_custom:

                // The toggle relies on the activity's isPlaying flag, not on the player's own
                // state. Pausing stops the progress loop and opens the ad dialog; resuming
                // restarts the loop after 200 ms.
                if (this.player.isPlaying == true) {
                    this.player.isPlaying = false;
                    exoPlayer.setPlayWhenReady(false);
                    playButton.setImageResource(R.drawable.ic_play_video);
                    progressHandler.removeCallbacks(updateProgressTask);

                    adDialog.show();

                }
                else {
                    this.player.isPlaying=true;
                    exoPlayer.setPlayWhenReady(true);
                    playButton.setImageResource(R.drawable.exo_controls_pause);
                    progressHandler.postDelayed(updateProgressTask,200);

                }

                break;

            case R.id.exo_ffwd_custom:

                // Adds 10000 to the current position, capped at the duration. With no player
                // the target is 0.
                long newPosition = 0;
                if (exoPlayer != null) {
                    if (((exoPlayer.getCurrentPosition() + 10000) <= (exoPlayer.getDuration())))
                        newPosition = exoPlayer.getCurrentPosition() + 10000;
                    else
                        newPosition = exoPlayer.getDuration();
                }

                this.player.player.seekTo(newPosition);
                break;

            case R.id.sleep_timer:
            {
                // A failure to log the analytics event is ignored, so the dialog still opens.
                try {
                    Answers.getInstance().logCustom(new CustomEvent("SleepTimer Dialog"));
                } catch (Exception r) {

                }
                // Item positions in the sleeptimerlist array become sleepTimerMode values 0 to 5,
                // in array order.
                final String[] timeArray = player.getResources().getStringArray(
                        R.array.sleeptimerlist);

                MaterialDialog.Builder sleepTimerBuilder = new MaterialDialog.Builder(context);
                sleepTimerBuilder.theme(Theme.LIGHT);
                sleepTimerBuilder
                        .title(R.string.sleep_timer)
                        .items(timeArray)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(int i) {
                                Toast.makeText(context, timeArray[i]+" ", Toast.LENGTH_SHORT).show();
                                sleepTimerMode = i;
                                // Modes 1 to 4 set the tick count that updateSleepTimer decrements
                                // once per second, and mode 5 counts down the video's remaining
                                // time instead. A count of 58 shows 00:57 on the first tick and
                                // closes the activity after its 58th tick.
                                switch (sleepTimerMode) {
                                    case 0:
                                        sleepCountdown = 0;
                                        break;

                                    case 1:
                                        sleepCountdown = 58;
                                        break;

                                    case 2:
                                        sleepCountdown = 1798;
                                        break;

                                    case 3:
                                        sleepCountdown = 2698;
                                        break;

                                    case 4:
                                        sleepCountdown = 3598;
                                        break;

                                    case 5:
                                        sleepCountdown = 898;
                                        break;
                                }
                                if (sleepTimerMode == 0) {
                                    // sleep timer is off
                                    sleepTimeText.setVisibility(View.GONE);
                                    sleepTimerHandler.removeCallbacks(updateSleepTimerTask);
                                } else {
                                    // turn on sleep timer
                                    sleepTimeText.setVisibility(View.VISIBLE);
                                    // The first tick comes after one second, and each tick then
                                    // reposts itself; a timer already running is replaced.
                                    sleepTimerHandler.removeCallbacks(updateSleepTimerTask);
                                    sleepTimerHandler.postDelayed(updateSleepTimerTask, 1000);
                                }
                            }
                        }).negativeText(android.R.string.cancel);
                sleepTimerBuilder.show();
                sleepTimerBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                });
                break;
            }

            case R.id.exo_rew_custom:

                // Steps back 10000 ms, or to 0 when less than that has played: 25000 goes to 15000
                // and 7000 goes to 0.
                long currentPosition = 0;
                if (this.exoPlayer != null) {
                    if (this.exoPlayer.getCurrentPosition() >= 10000) {
                        currentPosition = this.exoPlayer.getCurrentPosition() - 10000;
                    }
                }
                this.player.player.seekTo((long)currentPosition);
                break;


            case R.id.volume_control:

                try {
                    Answers.getInstance().logCustom(new CustomEvent("Volume Dialog"));
                } catch (Exception r) {
                }

                // A new dialog is built on every click, styled and animated like the ad dialog.
                final Dialog dialog=new Dialog(context);
                dialog.setCancelable(true);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.volumecontrol_layout);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams layoutParams=dialog.getWindow().getAttributes();
                layoutParams.windowAnimations=R.style.confirmDeleteAnimation;
                dialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                //Init Dialog Layout Params.
                ImageView doneBtn = (ImageView) dialog.findViewById(R.id.volumeControl_close);
                final TextView currentVolume = (TextView)dialog.findViewById(R.id.txt_currentVolume);

                final SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.playbackspeed_progress);

                seekBar.setMax(100);
                // The slider works in percent of maxVolume. With index 7 of 15 it starts at
                // 100*7/15 = 46, using integer division.
                seekBar.setProgress(100*audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)/maxVolume);
                currentVolume.setText(seekBar.getProgress()+"%");

                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                {
                    // Percent is mapped back to a stream index with integer division, so 46% of 15
                    // gives 6. Flags 0 changes the volume without showing the system volume panel.
                    int volumeIndex = (progress*maxVolume)/100;
                    String percentText = String.valueOf(progress)+"%";
                    currentVolume.setText(percentText);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,volumeIndex,0);
                }

                public void onStartTrackingTouch(SeekBar seekBar)
                {}

                public void onStopTrackingTouch(SeekBar seekBar)
                {}
            });

                doneBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        dialog.dismiss();
                    }
                });

                // A failure to show the dialog is logged and otherwise ignored.
                try {
                    dialog.show();
                }catch (Exception e) {
                    Log.d("VideoPlayerControls", "VolumeControlDialog: ");
                    e.printStackTrace();
                }
                break;

            case R.id.exo_rotate_controller:

                // Any orientation other than portrait, such as square or undefined, requests
                // portrait.
                int orientation = player.getResources().getConfiguration().orientation;
                if ( orientation == Configuration.ORIENTATION_PORTRAIT) {
                    this.player.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    this.player.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                break;

            case R.id.exo_next_custom:

                try {
                    // saveResumePosition runs before the index is read. Past the last entry
                    // only a toast is shown, and any exception is swallowed.
                    this.player.saveResumePosition();
                    int currentIndex = this.exoPlayer.getCurrentWindowIndex();
                    int nextIndex = currentIndex+1;

                    if(nextIndex<this.player.playlist.size()) {
                        // The player moves to the new index at position 0 before resumePlayback gets
                        // its path. A null or empty path skips resumePlayback.
                        this.exoPlayer.seekTo(nextIndex, 0);
                        String videoPath = this.player.playlist.get(nextIndex).getPath();

                        if (videoPath != null && !videoPath.equalsIgnoreCase("")) {
                            this.player.resumePlayback(nextIndex, videoPath);
                        }
                    }
                    else{
                        Toast.makeText(this.context, "No more next Videos", Toast.LENGTH_SHORT).show();
                    }

                }
                catch (Exception e){}

                break;

            case R.id.exo_prev_custom:

                // Mirrors the next button: the resume position is saved, at index 0 only a toast
                // appears, and otherwise the player jumps to the previous entry at 0 ms before
                // resumePlayback gets its path. Unlike the next branch, this one is not wrapped in
                // a try.
                this.player.saveResumePosition();
                int currentIndex = this.exoPlayer.getCurrentWindowIndex();
                int prevIndex = currentIndex-1;

                if(prevIndex>=0) {

                    this.exoPlayer.seekTo(prevIndex, 0);
                    String videoPath = this.player.playlist.get(prevIndex).getPath();

                    if (videoPath != null && !videoPath.equalsIgnoreCase("")) {
                        this.player.resumePlayback(prevIndex, videoPath);
                    }

                }
                else{
                    Toast.makeText(this.context, "No more prev Videos", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }


    /**
     * While true, the bottom controls and rotate button stay gone and the touch view is not
     * clickable, whether showControls or hideControls is called.
     */
    private boolean locked = false;

    /**
     * Same effect as the lock button but with an explicit value. The equalizer's close button uses
     * it to unlock.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        this.lockButton.setImageResource(locked ?
                R.drawable.lock : R.drawable.unlock);
        if (locked) {
            hideControls();
        } else {
            showControls();
        }
    }

    /**
     * Delay before the controls auto-hide; 0 stops showControls from scheduling the hide message.
     */
    private int hideDelayMs = 5000;
    /**
     * Decides what the next single tap does: true makes it hide the controls, false makes it show
     * them.
     */
    private boolean controlsVisible;
    /**
     * Bound to the main looper, so delayed messages touch views on the UI thread. The message
     * codes are declared further down the class.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MESSAGE_FADE_INDICATOR:
                    viewFinder.findView(R.id.app_video_volume_box).hide();
                    viewFinder.findView(R.id.app_video_brightness_box).hide();
                    viewFinder.findView(R.id.app_video_fastForward_box).hide();
                    break;
                case MESSAGE_HIDE_CONTROLLER:
                    hideControls();
                    break;
                case MESSAGE_SEEK_TO:
                    // A seek that already ran left seekTarget at -1, so a repeated message does
                    // nothing.
                    if (seekTarget >= 0) {
                        player.player.seekTo(seekTarget);
                        seekTarget = -1;
                    }
                    break;
            }
        }
    };

    /**
     * When unlocked, it shows the action bar, leaves fullscreen, reveals the control root and
     * re-arms the auto-hide, so the hide fires hideDelayMs after the most recent show. When
     * locked, the controls stay gone. controlsVisible becomes true in both cases, so the next tap
     * goes to hideControls.
     */
    private void showControls() {
        if (this.locked) {
            this.viewFinder.findView(R.id.touch_view).view.setClickable(false);
            this.bottomControls.setVisibility(View.GONE);
            this.rotateButton.setVisibility(View.GONE);
        } else {
            setSystemUiVisible(false);
            this.viewFinder.findView(R.id.touch_view).view.setClickable(true);
            this.bottomControls.setVisibility(View.VISIBLE);
            this.rotateButton.setVisibility(View.VISIBLE);
            this.viewFinder.findView(R.id.custom_control_root).show();
            if (hideDelayMs != 0) {
                this.uiHandler.removeMessages(MESSAGE_HIDE_CONTROLLER);
                this.uiHandler.sendMessageDelayed(
                        this.uiHandler.obtainMessage(MESSAGE_HIDE_CONTROLLER),
                        hideDelayMs);
            }
        }
        this.controlsVisible = true;
    }

    /**
     * Always enters fullscreen and hides the action bar. When unlocked, the bottom controls and
     * rotate button stay visible and only custom_control_root is hidden. controlsVisible is
     * cleared only in that branch, so while locked every tap keeps calling hideControls.
     */
    protected void hideControls() {
        setSystemUiVisible(true);
        if (this.locked) {
            this.viewFinder.findView(R.id.touch_view).view.setClickable(false);
            this.bottomControls.setVisibility(View.GONE);
            this.rotateButton.setVisibility(View.GONE);
        } else {
            this.viewFinder.findView(R.id.touch_view).view.setClickable(true);
            this.bottomControls.setVisibility(View.VISIBLE);
            this.rotateButton.setVisibility(View.VISIBLE);
            this.viewFinder.findView(R.id.custom_control_root).hide();
            this.controlsVisible = false;
        }
    }

    /**
     * true turns fullscreen on: it hides the action bar, sets FLAG_FULLSCREEN and lets the layout
     * extend past the screen decorations with FLAG_LAYOUT_NO_LIMITS. false reverses each of these
     * steps.
     */
    private void setSystemUiVisible(boolean visible) {
        // The action bar step runs only when the activity is of type AppCompatActivity.
        if (this.player instanceof AppCompatActivity) {
            android.support.v7.app.ActionBar actionBar = this.player.getSupportActionBar();

            if (actionBar != null) {
                if (visible) {
                    actionBar.hide();
                } else {
                    actionBar.show();
                }
            }
        }

        if (this.player != null) {
            WindowManager.LayoutParams attrs = this.player.getWindow().getAttributes();
            if (visible) {
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                this.player.getWindow().setAttributes(attrs);
                this.player.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                this.player.getWindow().setAttributes(attrs);
                this.player.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }

    com.google.android.exoplayer2.ui.PlaybackControlView.VisibilityListener visibilityListener
            = new com.google.android.exoplayer2.ui.PlaybackControlView.VisibilityListener() {
        @Override
        public final void onVisibilityChange(final int visibility) {
            // 0 is View.VISIBLE, so a shown controller leaves fullscreen and any other visibility
            // goes back to it.
            if (visibility == 0) {
                setSystemUiVisible(false);

            } else {
                setSystemUiVisible(true);
            }
        }
    };

    /**
     * Classifies each drag once, at its start, and keeps that choice until the next onDown. A drag
     * that begins sideways therefore keeps seeking even if it turns vertical.
     */
    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private boolean isRightSide;
        private boolean isHorizontalScroll;

        @Override
        public boolean onDown(MotionEvent e) {
            // Marks the next onScroll as the one that decides axis and side for this touch.
            isGestureStart = true;
            return super.onDown(e);
        }

        private boolean isGestureStart;

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float mOldX = e1.getX(), mOldY = e1.getY();
            float deltaY = mOldY - e2.getY();
            float deltaX = mOldX - e2.getX();
            if (isGestureStart) {
                // Only the first scroll step picks the axis, and equal horizontal and vertical
                // distances count as horizontal. The side is taken from the start point compared
                // with half of screenWidth.
                isHorizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
                isRightSide = mOldX > screenWidth * 0.5f;
                isGestureStart = false;
            }
            if (isHorizontalScroll) {//手勢偏橫
                // A full-width drag moves at most 100000 ms or the remaining time, whichever is
                // less. Example: with width 1000, a 250 px drag right gives percent 0.25; at 60000
                // of 600000 ms the span is 100000, so delta is 25000 and seekTarget 85000, shown
                // as "+25s". The actual seek waits for ACTION_UP.
                float percent = -deltaX / playerView.getWidth();
                long currentPosition = playerView.getPlayer().getCurrentPosition();
                long duration = playerView.getPlayer().getDuration();
                long deltaPosition = (long) (percent * Math.min(100000, duration - currentPosition));
                seekTarget = deltaPosition + currentPosition;
                // Clamping at 0 also rewrites deltaPosition to the distance actually available. At
                // 3000 ms, a long drag left shows "-3s".
                if (seekTarget > duration) {
                    seekTarget = duration;
                } else if (seekTarget <= 0) {
                    seekTarget = 0;
                    deltaPosition = -currentPosition;
                }

                // The int cast happens before dividing by 1000, so the result is whole seconds
                // truncated toward zero; drags worth less than a second show no indicator.
                int showDelta = (int) deltaPosition / 1000;
                if (showDelta != 0) {

                    viewFinder.findView(R.id.app_video_fastForward_box).show();

                    String text = showDelta > 0 ? ("+" + showDelta) : "" + showDelta;
                    viewFinder.findView(R.id.app_video_fastForward).setText(text + "s");
                    viewFinder.findView(R.id.app_video_fastForward_target).setText(formatTime(seekTarget) + "/");
                    viewFinder.findView(R.id.app_video_fastForward_all).setText(formatTime(duration));
                }
                playerView.showController();
            } else {//手勢偏竖
                // Dragging up gives a positive fraction, because deltaY is the start Y minus the
                // current Y.
                float byY = deltaY / playerView.getHeight();
                if (isRightSide) {//右邊屏幕
                    try {
                        // The volume baseline is read once per swipe and kept until ACTION_UP
                        // resets it.
                        if (startVolume == -1) {
                            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            if (startVolume < 0) {
                                startVolume = 0;
                            }
                        }
                        hideControls();
                        // Example: with maxVolume 15 and baseline 5, dragging up half the view
                        // height gives 7.5, truncated to 7, so index 12, shown as 80%. The index
                        // is clamped to 0..maxVolume, and 0% is shown as "off".
                        float deltaVolume = byY * maxVolume;
                        int index = (int) deltaVolume + startVolume;
                        if (index > maxVolume) {
                            index = maxVolume;
                        } else if (index < 0) {
                            index = 0;
                        }
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
                        int i = (int) (index * 1.0 / maxVolume * 100);
                        String s = i + "%";
                        if (i == 0) {
                            s = "off";
                        }
                        ViewFinder volumeIcon = viewFinder.findView(R.id.app_video_volume_icon);
                        int iconResource = i == 0 ? R.drawable.ic_volume_off_white_36dp : R.drawable.ic_volume_up_white_36dp;
                        if (volumeIcon.view instanceof ImageView) {
                            ((ImageView) volumeIcon.view).setImageResource(iconResource);
                        }
                        viewFinder.findView(R.id.app_video_brightness_box).hide();
                        viewFinder.findView(R.id.app_video_volume_box).show();
                        viewFinder.findView(R.id.app_video_volume).setText(s).show();
                        playerView.showController();
                    } catch (Exception e) {
                    }
                } else {//左邊屏幕
                    // Brightness baseline: a window value of 0 or less, which includes the
                    // system-default -1, starts from 0.50. Values between 0 and 0.01 are raised to
                    // 0.01.
                    if (startBrightness < 0) {
                        WindowManager.LayoutParams attributes = player.getWindow().getAttributes();
                        startBrightness = attributes.screenBrightness;
                        if (startBrightness <= 0.00f) {
                            startBrightness = 0.50f;
                        } else if (startBrightness < 0.01f) {
                            startBrightness = 0.01f;
                        }
                    }
                    viewFinder.findView(R.id.app_video_brightness_box).show();
                    WindowManager.LayoutParams lpa = player.getWindow().getAttributes();
                    // The drag fraction is added directly to the baseline and the result is
                    // clamped to 0.01..1.0. From 0.50, a drag up 30% of the height gives 0.80,
                    // shown as 80%.
                    lpa.screenBrightness = startBrightness + byY;
                    if (lpa.screenBrightness > 1.0f) {
                        lpa.screenBrightness = 1.0f;
                    } else if (lpa.screenBrightness < 0.01f) {
                        lpa.screenBrightness = 0.01f;
                    }

                    viewFinder.findView(R.id.app_video_brightness).setText(((int) (lpa.screenBrightness * 100)) + "%");
                    player.getWindow().setAttributes(lpa);
                    playerView.showController();
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Returning true marks double taps as handled without doing anything else.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.d("VideoPlayerControls", "onSingleTapUp: " + controlsVisible);
            // Uses the same flag that showControls and hideControls maintain, so while locked
            // every tap lands in hideControls.
            if (controlsVisible) {
                hideControls();
            } else {
                showControls();
            }
            return true;
        }
    }

    /**
     * Message codes for uiHandler; they only need to differ from one another.
     */
    private static final int MESSAGE_FADE_INDICATOR = 4, MESSAGE_HIDE_CONTROLLER = 2, MESSAGE_SEEK_TO = 3;

    /**
     * 0 is off, 1 to 4 count down sleepCountdown, and 5 follows the video's remaining time.
     */
    int sleepTimerMode = 0;
    /**
     * Ticks left for modes 1 to 4, consumed one per second.
     */
    int sleepCountdown = 0;

    protected Handler sleepTimerHandler;
    protected Handler progressHandler;

    /**
     * Runs once a second from updateSleepTimerTask and reposts itself unless it has stopped. In
     * mode 5 it shows the remaining time and closes the activity once that formats as "00:00"
     * (under one second left) or once position and duration format the same. The progress and
     * sleep loops are cancelled only on the second of these paths.
     */
    protected void updateSleepTimer() {
        if (sleepTimerMode == 0) {
            // sleep timer is off
            sleepTimeText.setVisibility(View.GONE);
            sleepTimerHandler.removeCallbacks(updateSleepTimerTask);
            return;
        }
        else if (sleepTimerMode == 5) {
            long duration = exoPlayer == null ? 0 : this.exoPlayer.getDuration();
            long position = exoPlayer == null ? 0 : this.exoPlayer.getCurrentPosition();

            String countdown = formatTime(duration - position);

            /*Check closers */
            sleepTimeText.setText(countdown);
            String totalTime = formatTime(duration);
            String currentTime = formatTime(position);

            if (countdown.equalsIgnoreCase("00:00")
                    && player != null) {
                player.finish();
                return;
            }

            if (totalTime.equalsIgnoreCase(currentTime)) {
                if(player!=null)
                    player.finish();

                progressHandler.removeCallbacks(updateProgressTask);
                sleepTimerHandler.removeCallbacks(updateSleepTimerTask);
                return;
            }

        } else {
            // The decrement comes before the display, so a count of 58 first shows 00:57. At 0 or
            // below, the activity closes and both loops are cancelled.
            sleepCountdown--;
            sleepTimeText.setText(formatTime(sleepCountdown*1000));

            /*Check closers */
            if (sleepCountdown <= 0) {
                if (player != null)
                    player.finish();
                progressHandler.removeCallbacks(updateProgressTask);
                sleepTimerHandler.removeCallbacks(updateSleepTimerTask);
                return;
            }

        }

        sleepTimerHandler.postDelayed(updateSleepTimerTask, 1000);
    }

    /**
     * Posted on sleepTimerHandler, both by the dialog selection and by updateSleepTimer itself.
     */
    protected final Runnable updateSleepTimerTask = new Runnable() {
        @Override
        public void run() {
            updateSleepTimer();
        }
    };

    /**
     * The last looked-up view is kept in one shared field, so each call chain must finish before
     * the next findView. show, hide and setText do nothing when the id is missing, and setText
     * also skips views that are not TextViews.
     */
    class ViewFinder {

        View view;

        private final Activity activity;

        public ViewFinder(Activity activity) {
            this.activity = activity;
        }

        public ViewFinder findView(int id) {
            view = this.activity.findViewById(id);
            return this;
        }

        public ViewFinder show() {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            return this;
        }

        public ViewFinder hide() {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            return this;
        }

        public ViewFinder setText(CharSequence txt) {
            if (view != null && view instanceof TextView) {
                ((TextView) view).setText(txt);
            }
            return this;
        }
    }

    /**
     * The hosting activity, set by casting the constructor's context. All player, playlist and
     * window access goes through it.
     */
    DemoPlayer player;
}
