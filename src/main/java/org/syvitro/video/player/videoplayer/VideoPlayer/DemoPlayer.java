/*
 * Plays a list of videos full screen in landscape with ExoPlayer. onCreate builds the playlist and
 * a start index from one of three launch routes: a VIEW intent (a web URL to stream, or a local
 * file), a shared set of video clips, or extras plus the static sharedPlaylist. It then creates
 * the player and controls, preparePlayer joins one media source per playlist entry, and
 * resumePlayback picks the start position. Two player listeners rebuild the subtitle and audio
 * track lists on track changes and, on each position discontinuity, sync the title, repeat marks,
 * favorite state and next/previous buttons by indexing playlist with the current window index. The
 * options menu drives favorites, speed, audio and subtitle choice through the shared
 * trackSelector, and onDestroy saves the resume position before releasing the player.
 */
package org.syvitro.video.player.videoplayer.VideoPlayer;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.text.TextRenderer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.CustomViews.FloatSeekBar;
import org.syvitro.video.player.videoplayer.Model.ResumeVideoModel;
import org.syvitro.video.player.videoplayer.Model.VideoDetailModel;
import org.syvitro.video.player.videoplayer.Utils.MediaUtils;
import org.syvitro.video.player.videoplayer.Utils.StatusBarHelper;
import org.syvitro.video.player.videoplayer.pro.R;

public class DemoPlayer extends AppCompatActivity
        implements View.OnClickListener, TextRenderer.Output {

    /**
     * Starts with the launched file's name as its title; each discontinuity replaces that with the
     * name of the current playlist entry.
     */
    Toolbar toolbar;
    /**
     * Null until onCreateOptionsMenu runs, so the subtitle track listener checks it before showing
     * or hiding the item.
     */
    MenuItem subtitleItem;
    MenuItem audioTrackItem;
    /**
     * Assigned in onCreateOptionsMenu; the discontinuity handler checks it for null before
     * updating its title.
     */
    MenuItem favoriteItem;
    /**
     * Its action view holds the battery and clock text views filled in onCreateOptionsMenu.
     */
    MenuItem batteryClockItem;
    public SimpleExoPlayerView playerView;
    public SimpleExoPlayer player;
    /**
     * Entry i must match window i of the concatenated media source, because the title, favorite,
     * resume and button code all call playlist.get(player.getCurrentWindowIndex()).
     */
    public ArrayList<VideoDetailModel> playlist;
    /**
     * Path or URL of the video the activity was opened with; it sets the toolbar title and is the
     * key resumePlayback uses to look up a saved position.
     */
    String mediaPath;

    /**
     * The sticky battery intent returned by registerReceiver, kept so onCreateOptionsMenu can show
     * a level before the next battery broadcast arrives.
     */
    private Intent batteryIntent;
    /**
     * Both text views stay null until the menu is inflated, so both receivers skip their update
     * until then.
     */
    TextView batteryText;
    TextView clockText;
    private VideoPlayerControls controls;
    /**
     * Mirrors the last value passed to setPlayWhenReady; it is not read back from the player.
     */
    public boolean isPlaying = false;
    /**
     * Null until onCreateOptionsMenu runs; the discontinuity handler wraps its use in a try for
     * that case.
     */
    private SubMenu repeatMenu;

    /**
     * Kept in a field so onDestroy can remove the same listener instance before releasing the
     * player.
     */
    private ExoPlayer.EventListener playerListener;
    /**
     * Row preselected in the audio dialog, and the position used to read the chosen language code
     * from audioTracks' values.
     */
    int audioTrackIndex = 0;
    /**
     * Maps a dialog label to a raw language code. Insertion order matters: the dialog rows come
     * from keySet and the choice is read by position from values.
     */
    LinkedHashMap<String, String> audioTracks;

    /**
     * Row preselected in the subtitle dialog; it is also the position read from subtitleTracks'
     * values.
     */
    int subtitleTrackIndex = 0;
    /**
     * Maps a dialog label to a text track group index, with the last entry "Disabled" mapped to
     * -1.
     */
    LinkedHashMap<String, Integer> subtitleTracks;

    /**
     * Playlist position to start from; preparePlayer lowers it when it drops missing files that
     * come before it.
     */
    private int currentIndex = 0;
    /**
     * Chooses URL parsing or a file existence check in preparePlayer, the data source factory in
     * buildMediaSource, and hides the favorite item.
     */
    private boolean isStream = false;
    /**
     * Set from AppController.isVideoInFav for the current entry; the favorite menu case toggles it
     * to decide between adding and removing.
     */
    boolean isFavorite = false;
    /**
     * Last speed chosen in the speed dialog; each discontinuity applies it again to the player.
     */
    private float playbackSpeed = 1.0f;

    /**
     * Static list the in-app caller fills before starting the activity; it is read only on the
     * internal, non-stream route, and date rows are dropped when it is copied.
     */
    public static ArrayList<VideoDetailModel> sharedPlaylist;
    /**
     * Shared by the player and the audio and subtitle dialogs, so a choice made in a menu changes
     * what this player renders.
     */
    DefaultTrackSelector trackSelector;

    /**
     * Shows the raw "level" extra followed by a percent sign, so a level of 57 reads "57%"; a
     * missing extra gives "0%".
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            if (batteryText != null) {
                batteryText.setText(String.valueOf(level) + "%");
            }
        }
    };
    /**
     * The text is the 12-hour hour (12 for noon and midnight), padded minutes and an AM/PM
     * suffix, so 14:05 shows as "2:05 PM".
     */
    BroadcastReceiver clockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_TIME_TICK changes the text; any other action delivered here is ignored.
            if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {
                if (clockText != null) {
                    String morning = "AM";
                    // Calendar.AM_PM is 0 before noon and 1 after, so only 1 gives "PM".
                    String date = String.valueOf(Calendar.getInstance().get(Calendar.AM_PM)).equals("1") ? "PM" : morning;
                    date = String.valueOf((Calendar.getInstance().get(Calendar.HOUR) + 11) % 12 + 1) + ":" +
                            String.format(Locale.US, "%02d", Calendar.getInstance().get(Calendar.MINUTE)) + " " + date;
                    clockText.setText(date);
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoplayer_activity);
        // Orientation is fixed to landscape before any view setup.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // For the sticky ACTION_BATTERY_CHANGED broadcast, registerReceiver returns the last
        // sticky intent, which gives a battery level at once.
        batteryIntent = registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // ACTION_TIME_TICK arrives once a minute while registered, so the clock text lags by up to
        // a minute until onCreateOptionsMenu sets it directly.
        registerReceiver(clockReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        playlist = new ArrayList<>();

        // A non-null action means an outside app launched the player; in-app launches pass extras
        // with no action and take the final else branch.
        if (getIntent().getAction() != null) {

            if (getIntent().getAction().equalsIgnoreCase(Intent.ACTION_VIEW)) {
                //External play
                Uri uri = getIntent().getData();
                if (uri != null) {
                    // A uri that matches Patterns.WEB_URL is streamed by its string. Anything
                    // else, such as a content or file uri, is turned into a local path.
                    boolean check = Patterns.WEB_URL.matcher(uri.toString()).matches();
                    if (!TextUtils.isEmpty(uri.toString()) && check) {
                        Log.d("DemoPlayer", "onCreate: RealPath" + uri.toString());
                        // Stream
                        isStream = true;
                        mediaPath = uri.toString();
                        VideoDetailModel model = new VideoDetailModel();
                        model.setPath(mediaPath);
                        model.setName(mediaPath);
                        model.setBucketPath(mediaPath);
                        playlist.add(model);
                    } else {
                        isStream = false;
                        try {
                            // If MediaUtils.getFilePath returns null or throws, a toast is shown
                            // and finish() is called; finish() only schedules the close, so
                            // onCreate carries on below with an empty playlist.
                            mediaPath = MediaUtils.getFilePath(DemoPlayer.this, uri);
                            if (mediaPath != null) {
                                File file = new File(mediaPath);
                                VideoDetailModel model = new VideoDetailModel();
                                model.setPath(file.getAbsolutePath());
                                model.setName(file.getName());
                                model.setBucketPath(file.getParent());
                                playlist.add(model);
                                Log.d("DemoPlayer", "externalPlay: " + mediaPath);
                            } else {
                                Toast.makeText(DemoPlayer.this, "Playing Error", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } catch (Exception e) {
                            Toast.makeText(DemoPlayer.this, "Play video from our app.", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }
            } else if (getIntent().getType() != null && getIntent().getType().startsWith("video/")
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                //Share play
                ClipData clip = getIntent().getClipData();
                // On the share route currentIndex stays 0, and mediaPath comes from the first clip
                // item and drives the title and resume lookup.
                if (clip != null) {
                    if (clip.getItemCount() > 0) {
                        mediaPath = MediaUtils.getFilePath(DemoPlayer.this, clip.getItemAt(0).getUri());
                    }
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        // Items whose path resolves to null are skipped, so the playlist can be
                        // shorter than the clip count.
                        String path = MediaUtils.getFilePath(DemoPlayer.this, clip.getItemAt(i).getUri());
                        if (path != null) {
                            File file = new File(path);
                            VideoDetailModel model = new VideoDetailModel();
                            model.setPath(file.getAbsolutePath());
                            model.setName(file.getName());
                            model.setBucketPath(file.getParent());
                            playlist.add(model);
                            Log.d("DemoPlayer", "externalPlay Clip: " + path);
                        }
                    }
                }
            } else {
                Toast.makeText(DemoPlayer.this, "Playing Error", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            // In-app launches pass "isStream" (default false) and "videoPath" as extras.
            isStream = getIntent().getBooleanExtra("isStream", false);
            mediaPath = getIntent().getStringExtra("videoPath");
            if (mediaPath != null) {
                if (!isStream) {
                    Log.d("DemoPlayer", "internalPlay: " + mediaPath);
                    if (sharedPlaylist != null) {
                        for (VideoDetailModel model : sharedPlaylist) {
                            if (!model.isDate()) {
                                playlist.add(model);
                            }
                        }
                        // The loop does not break, so when paths repeat case-insensitively the
                        // last match wins: with [a, b, A] and mediaPath "a", currentIndex becomes
                        // 2.
                        for (int i = 0; i < playlist.size(); i++) {
                            String path = playlist.get(i).getPath();
                            if (mediaPath.equalsIgnoreCase(path)) {
                                currentIndex = i;
                            }
                        }
                    }
                } else {
                    Log.d("DemoPlayer", "URLPlay: " + mediaPath);
                    //URL play
                    VideoDetailModel model = new VideoDetailModel();
                    model.setPath(mediaPath);
                    model.setName(mediaPath);
                    model.setBucketPath(mediaPath);
                    playlist.add(model);
                }
            } else {
                // Here only a toast is shown, without finish(), so setup continues with an empty
                // playlist.
                Toast.makeText(this, "Playing error", Toast.LENGTH_SHORT).show();
            }
        }


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        String title = "";
        // File.getName returns the text after the last separator, so a URL ending in /movie.mp4
        // gives "movie.mp4"; a null mediaPath throws here, and the catch leaves the title empty.
        try {
            title = new File(mediaPath).getName().toString();
        } catch (Exception e) {
        }
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        StatusBarHelper.applyStatusBarPadding(toolbar);

        playerView = (SimpleExoPlayerView) findViewById(R.id.player_view);

        // Adaptive selection uses a bandwidth meter to pick among tracks in a group;
        // DefaultTrackSelector wraps it and also takes the parameter and override changes made in
        // the menus.
        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter());
        trackSelector = new DefaultTrackSelector(
                videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(DemoPlayer.this, trackSelector);

        // Controls must exist before preparePlayer and resumePlayback, because the player
        // listeners and setPlayWhenReady touch controls' views.
        controls = new VideoPlayerControls(DemoPlayer.this);
        preparePlayer();

        // Resize mode 0 is one of the five values the fullscreen button in onClick cycles through.
        playerView.setResizeMode(0);
        playerView.setKeepScreenOn(true);
        playerView.setPlayer(player);

        // Start position and autoplay are decided here, after the player has been prepared and
        // seeked to currentIndex.
        resumePlayback(currentIndex, mediaPath);
    }

    private void preparePlayer() {

        // This first listener handles only subtitle tracks; the second one, added below, handles
        // audio tracks, playback state and window changes.
        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline) {
            }

            @Override
            public void onPlaybackParametersChanged() {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups) {
                // Rebuilt from scratch on every track change, so groups from the previous video
                // never stay in the dialog.
                subtitleTracks = new LinkedHashMap<>();
                // Track groups of the text renderer
                TrackGroupArray textGroups = trackSelector.getCurrentMappedTrackInfo().getTrackGroups(2);
                // Advances once per group, so labels are 1-based group numbers: groups in "en" and
                // with no language give "Subtitle #1 - English" and "Subtitle #2 - Default".
                int positionOfSubtitle = 0;
                for (int index = 0; index < textGroups.length; index++) {
                    try {
                        // Only the first format of each group names the language. Its language is
                        // passed to Locale and shown as a display name, so labels follow the
                        // device language.
                        Format format = textGroups.get(index).getFormat(0);
                        String language = "Default";
                        if (format != null && format.language != null) {
                            Locale locale = new Locale(format.language);
                            String lang = locale.getDisplayLanguage();
                            language = lang;
                            subtitleTracks.put("Subtitle #" + (positionOfSubtitle + 1) + " - " + language, index);
                            Log.d("DemoPlayer", "Track :- Text : " + format.language);
                        } else {
                            subtitleTracks.put("Subtitle #" + (positionOfSubtitle + 1) + " - " + language, index);
                        }
                    } catch (Exception e) {
                        subtitleTracks.put("Subtitle #" + (positionOfSubtitle + 1) + " - Default", index);
                    }
                    positionOfSubtitle++;
                }
                // "Disabled" is added after the tracks, so it is always the last dialog row, and
                // the item is shown only when at least one text group exists.
                if (subtitleTracks.size() > 0) {
                    if (subtitleItem != null) {
                        subtitleItem.setVisible(true);
                    }
                    subtitleTracks.put("Disabled", -1);
                } else {
                    if (subtitleItem != null) {
                        subtitleItem.setVisible(false);
                    }
                }

            }

            @Override
            public void onPlayerError() {
            }

            @Override
            public void onPositionDiscontinuity() {
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }
        });

        // Entries are skipped here when they are date rows or, for local play, when the file does
        // not exist; a missing file also leaves the playlist, and currentIndex moves with it, so
        // source window i matches playlist.get(i). The title, favorite, resume and next/previous
        // code all index playlist by getCurrentWindowIndex() and rely on that match.
        com.google.android.exoplayer2.source.ConcatenatingMediaSource concatenatingMediaSource =
                new com.google.android.exoplayer2.source.ConcatenatingMediaSource();
        // The loop walks a copy, because entries are removed from playlist inside it and removing
        // from the list being iterated would throw ConcurrentModificationException.
        for (VideoDetailModel model : new ArrayList<>(playlist)) {
            if (!model.isDate()) {
                if (!isStream) {
                    if (model.getPath() != null) {
                        File file = new File(model.getPath());
                        if (file.exists()) {
                            concatenatingMediaSource.addMediaSource(buildMediaSource(Uri.fromFile(file)));
                        } else {
                            // Keeps currentIndex on the same video after a removal: with [a, b,
                            // c], currentIndex 2 and b missing, b is removed and currentIndex
                            // becomes 1, still pointing at c.
                            if (playlist.indexOf(model) < currentIndex)
                                currentIndex--;
                            playlist.remove(model);
                        }
                    }
                } else {
                    // Stream entries get no existence check; the path is parsed as a URI as given.
                    concatenatingMediaSource.addMediaSource(buildMediaSource(Uri.parse(model.getPath())));
                }
            }
        }
        Log.d("DemoPlayer", "prepareExoPlayerFromFileUri :- " + concatenatingMediaSource.getSize());
        // Preparing and then seeking to (currentIndex, 0) makes the chosen entry the starting
        // window of the concatenated source.
        player.prepare(concatenatingMediaSource);
        player.seekTo(currentIndex, 0L);

        playerListener = new ExoPlayer.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline) {
                Log.d("DemoPlayer", "onTimelineChanged: Current" + player.getCurrentWindowIndex());
                Log.d("DemoPlayer", "onTimelineChanged: windowCount : " + timeline.getWindowCount() + " windowPeriodIndex : " + timeline.getPeriodCount());
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups) {
                // Only groups whose first format's mime type contains "audio" are listed. The
                // label shows the display language; the value keeps the raw language code, which can be
                // null or repeat across groups.
                audioTracks = new LinkedHashMap<>();
                int positionOfAudio = 0;
                for (int index = 0; index < trackGroups.length; index++) {
                    // Only groups whose first format's sampleMimeType contains "audio" are listed,
                    // such as "audio/mp4a-latm"; video and text groups are skipped.
                    if (trackGroups.get(index).getFormat(0).sampleMimeType.contains("audio")) {
                        String audioTrack = "unknown";
                        try {
                            if (trackGroups.get(index).getFormat(0).language != null) {
                                Locale locale = new Locale(trackGroups.get(index).getFormat(0).language);
                                String lang = locale.getDisplayLanguage();
                                audioTrack = lang;
                                Log.d("DemoPlayer", "Track :- Audio : " + trackGroups.get(index).getFormat(0).language);
                                // "und" is the ISO 639 code for an undetermined language, so it is
                                // shown as "unknown" like a missing language.
                                if (trackGroups.get(index).getFormat(0).language.equalsIgnoreCase("und")) {
                                    audioTrack = "unknown";
                                }
                                // isAlphabetic accepts letters and spaces only, so a display name
                                // with any other character is shown as "unknown".
                                if (!isAlphabetic(audioTrack)) {
                                    audioTrack = "unknown";
                                }
                            }
                        } catch (Exception e) {
                            audioTrack = "unknown";
                        }
                        // Numbering counts audio groups only: groups video, audio "en", audio
                        // "und" give "Audio track #1 - English" for "en" and "Audio track #2 -
                        // unknown" for "und".
                        audioTracks.put("Audio track #" + (positionOfAudio + 1) + " - " + audioTrack, trackGroups.get(index).getFormat(0).language);
                        positionOfAudio++;
                    }
                }
                if (audioTracks.size() > 0) {
                    // The "Disabled" value acts as a marker that the audio dialog checks instead
                    // of treating it as a language code.
                    audioTracks.put("Disabled", "Disabled");
                }
            }

            @Override
            public void onPlayerStateChanged(int playbackState) {
                // 3 = ready, 2 = buffering, 1 = idle, 4 = ended
                if (playbackState == 3) {
                    // The progress maximum is the (int) cast of player.getDuration(); values above
                    // Integer.MAX_VALUE would wrap.
                    controls.bufferingLayout.setVisibility(View.GONE);
                    // The duration is read only once the player is ready, so the progress maximum
                    // is set from a known length.
                    controls.progressBar.setMax((int) player.getDuration());
                    controls.updateProgressBar();
                } else if (playbackState == 2) {
                    controls.bufferingLayout.setVisibility(View.VISIBLE);
                } else if (playbackState == 1 || playbackState == 4) {
                    controls.bufferingLayout.setVisibility(View.GONE);
                }
            }


            @Override
            public void onPlayerError() {
                // Any player error shows a toast and closes the activity; there is no retry or
                // skip to the next entry.
                Toast.makeText(DemoPlayer.this, "Playing Error", Toast.LENGTH_SHORT).show();
                finish();
            }


            @Override
            public void onPositionDiscontinuity() {
                Log.d("DemoPlayer", "onPositionDiscontinuity: " + player.getCurrentWindowIndex());
                if (playlist != null && playlist.size() > 0) {
                    // playlist.get(player.getCurrentWindowIndex()) needs the window index to be a valid playlist
                    // position; see the note where the sources are built.
                    toolbar.setTitle(playlist.get(player.getCurrentWindowIndex()).getName());
                    // Each new window has its own duration, so the progress maximum is reset for
                    // it.
                    controls.progressBar.setMax((int) player.getDuration());
                    controls.updateProgressBar();

                    // Any mode other than 2 is set to 0 on every discontinuity, reaching window 0
                    // included. So the 1 set by sub_repeat_once lasts only until the next
                    // discontinuity, while the 2 from sub_repeat_all survives the wrap to window 0.
                    if (player.getCurrentWindowIndex() == 0 && player.getRepeatMode() != 2) {
                        player.setRepeatMode(0);
                    }

                    if (player.getRepeatMode() != 2) {
                        player.setRepeatMode(0 /* Player.REPEAT_MODE_OFF */);
                    }

                    // Repeat checkmarks are re-synced here because the repeat mode may have just
                    // been reset above; a null repeatMenu, before the menu exists, is absorbed by
                    // the catch.
                    try {
                        if (player.getRepeatMode() == 1) {
                            repeatMenu.findItem(R.id.sub_repeat_once).setChecked(true);
                        } else if (player.getRepeatMode() == 2) {
                            repeatMenu.findItem(R.id.sub_repeat_all).setChecked(true);
                        } else if (player.getRepeatMode() == 0) {
                            repeatMenu.findItem(R.id.sub_repeat_none).setChecked(true);
                        }
                    } catch (Exception e) {
                    }

                    try {
                        if (favoriteItem != null) {
                            // The favorite title and flag are recomputed for the newly current
                            // entry, so the menu toggle always acts on the video now playing.
                            if (AppController.isVideoInFav(playlist.get(player.getCurrentWindowIndex()).getPath())) {
                                favoriteItem.setTitle("Unfavorite");
                                isFavorite = true;
                            } else {
                                favoriteItem.setTitle(getResources().getString(R.string.addfavorite));
                                isFavorite = false;
                            }
                        }
                    } catch (Exception e) {
                    }

                    // The previous button is dimmed to half alpha and disabled on the first
                    // window, and the next button on the last: with 3 entries, window 2 disables
                    // next only.
                    if (player.getCurrentWindowIndex() == 0) {
                        controls.previousButton.setEnabled(false);
                        controls.previousButton.setAlpha((float) 0.5);
                    } else {
                        controls.previousButton.setEnabled(true);
                        controls.previousButton.setAlpha(1f);
                    }

                    if (player.getCurrentWindowIndex() == playlist.size() - 1) {
                        controls.nextButton.setEnabled(false);
                        controls.nextButton.setAlpha((float) 0.5);
                    } else {
                        controls.nextButton.setEnabled(true);
                        controls.nextButton.setAlpha(1f);
                    }

                    // Every discontinuity also sets the playback parameters again, at the speed last
                    // picked in the playback speed dialog, which sends PlaybackParameters(value, 1.0).
                    PlaybackParameters params = new PlaybackParameters(playbackSpeed, 1.0f);
                    player.setPlaybackParameters(params);

                }
            }

            @Override
            public void onPlaybackParametersChanged() {
            }
        };

        player.addListener(playerListener);
    }

    /**
     * Rounds dp times screen density: 25 dp at density 2.0 gives 50 px, and at 1.5 gives 37.5,
     * which rounds to 38.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }


    /**
     * Playback is paused first, so nothing plays behind a resume dialog. Resume option 2 asks the
     * user when a saved position exists, 0 seeks to the saved position without asking, 1 starts
     * the window at 0, and any other value just plays from where preparePlayer seeked.
     */
    public final void resumePlayback(final int index, String filePath) {
        setPlayWhenReady(false);
        if (AppController.getResumeOptions() == 2) {
            // The saved position is looked up by the launched path, and index is the playlist
            // position it is applied to.
            final ResumeVideoModel resumeVideoModel = AppController.getRecentlyPlayedModel(filePath);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            final TextView resumeText = new TextView(this);
            resumeText.setTextSize(16);
            resumeText.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.black));
            resumeText.setText("Do you wish to resume from where you stopped?");
            final AppCompatCheckBox textCheck = new AppCompatCheckBox(this);
            textCheck.setText("Use by default");

            // Padding and margins go through dpToPx, so the dialog layout keeps the same physical
            // size across screen densities.
            resumeText.setPadding(dpToPx(25), dpToPx(4), dpToPx(20), 0);
            linearLayout.addView(resumeText);

            linearParams.setMargins(dpToPx(22), dpToPx(20), 0, 0);
            textCheck.setLayoutParams(linearParams);
            linearLayout.addView(textCheck);

            if (resumeVideoModel != null) {
                setPlayWhenReady(false);
                MaterialDialog.Builder resumeBuilder = new MaterialDialog.Builder(DemoPlayer.this);
                resumeBuilder.theme(Theme.LIGHT);
                resumeBuilder.title(R.string.resume)
                        .customView(linearLayout, false)
                        .positiveText("RESUME")
                        .negativeText("START OVER")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // A saved track position is seeked to inside this window. With
                                // "Use by default" ticked, the option is set to 0 so later
                                // launches resume without asking.
                                player.seekTo(index, resumeVideoModel.getTrackPosition());
                                setPlayWhenReady(true);
                                if (textCheck.isChecked()) {
                                    AppController.setResumeOptions(0);
                                }
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Starting over seeks to the window's start. With "Use by default" ticked,
                        // the option is set to 1 so later launches always start from zero.
                        player.seekTo(index, 0L);
                        setPlayWhenReady(true);
                        if (textCheck.isChecked()) {
                            AppController.setResumeOptions(1);
                        }
                    }
                });
                resumeBuilder.show();
            } else {
                // Without a saved position for this path there is nothing to offer, so playback
                // starts directly.
                setPlayWhenReady(true);
            }

        } else if (AppController.getResumeOptions() == 0) {
            ResumeVideoModel resumeVideoModel = AppController.getRecentlyPlayedModel(filePath);
            if (resumeVideoModel != null) {
                player.seekTo(index, resumeVideoModel.getTrackPosition());
            }
            setPlayWhenReady(true);
        } else {
            if (AppController.getResumeOptions() == 1) {
                player.seekTo(index, 0L);
            }
            setPlayWhenReady(true);
        }
    }

    /**
     * The player state, isPlaying and the play/pause icon are changed together; play and pause
     * should go through this method so the three stay in step.
     */
    public final void setPlayWhenReady(Boolean status) {
        player.setPlayWhenReady(status);
        isPlaying = status;
        controls.playButton.setImageResource(status ? R.drawable.exo_controls_pause : R.drawable.ic_play_video);
    }


    /**
     * Accepts only Unicode letters and spaces, and an empty string matches: "English" and
     * "Français" pass, while "zh-Hant" fails on the hyphen.
     */
    public static boolean isAlphabetic(String s) {
        return s.matches("^[\\p{L} ]*$");
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pausing through setPlayWhenReady also swaps the icon back to play.
        setPlayWhenReady(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This must run before player.release() below, because it reads the current window and position
        // from the player.
        saveResumePosition();
        try {
            // Pending progress updates are removed so the task does not run against the released
            // player.
            if (controls != null && controls.progressHandler != null && controls.updateProgressTask != null) {
                controls.progressHandler.removeCallbacks(controls.updateProgressTask);
            }

        } catch (Exception e) {

        }
        // The listener is detached before player.release() so it no longer receives callbacks.
        player.removeListener(playerListener);
        player.release();
        // Both receivers were registered in onCreate, so both are unregistered here to avoid
        // leaking the activity.
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }
        if (clockReceiver != null) {
            unregisterReceiver(clockReceiver);
        }
    }

    /**
     * Stores the current entry's name, path and position in the recent list, unless the formatted
     * position equals the formatted duration, as it does for a video watched to the end. Any
     * exception, such as an empty playlist, is swallowed and nothing is saved.
     */
    protected final void saveResumePosition() {
        try {
            // A null player gives 0 for both values, so both format the same and nothing is saved.
            long duration = player == null ? 0 : player.getDuration();
            long position = player == null ? 0 : player.getCurrentPosition();
            String timeMax = MediaUtils.formatDuration(duration);
            String timeCurrent = MediaUtils.formatDuration(position);

            if (!timeMax.equalsIgnoreCase(timeCurrent)) {
                ResumeVideoModel resumeModel = new ResumeVideoModel();
                VideoDetailModel currentModel = playlist.get(player.getCurrentWindowIndex());
                // The saved position is later passed back to player.seekTo(index, position) by
                // resumePlayback when this path is opened again.
                resumeModel.setName(currentModel.getName());
                resumeModel.setPath(currentModel.getPath());
                resumeModel.setTrackPosition(position);
                AppController.addImageInRecent(resumeModel);
            }
        } catch (Exception e) {}
    }

    /**
     * Playback is not restarted here, so a pause from onPause stays until something calls
     * setPlayWhenReady(true).
     */
    @Override
    protected void onResume() {
        super.onResume();
    }


    private MediaSource buildMediaSource(Uri uri) {
        // The DataSpec holds only the uri, so it covers the whole file from its start.
        DataSpec dataSpec = new DataSpec(uri);
        // A new FileDataSource is opened for each playlist entry while the playlist is built, not
        // when playback reaches it. An open failure is only printed, so a failing entry
        // still gets a source. For local files the factory below returns this same opened instance
        // on every call.
        final FileDataSource dataSource = new FileDataSource();
        try {
            dataSource.open(dataSpec);
        }catch (FileDataSource.FileDataSourceException e){
            e.printStackTrace();
        }

        // This factory ignores each request and hands back the single data source opened above.
        com.google.android.exoplayer2.upstream.DataSource.Factory factory = new com.google.android.exoplayer2.upstream.DataSource.Factory() {
            @Override
            public com.google.android.exoplayer2.upstream.DataSource createDataSource() {
                return dataSource;
            }
        };

        // Builds a default data source with a user agent from Util.getUserAgent; only streams use
        // it, for their network and URL access.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(DemoPlayer.this,
                Util.getUserAgent(DemoPlayer.this, "CloudinaryExoplayer"));


        // Both branches take the uri from dataSource.getUri() after the open attempt; streams read
        // through dataSourceFactory, and local files through the single-instance factory.
        MediaSource source = isStream ? new com.google.android.exoplayer2.source.ExtractorMediaSource(dataSource.getUri(), dataSourceFactory, new DefaultExtractorsFactory()) :
                new com.google.android.exoplayer2.source.ExtractorMediaSource(dataSource.getUri(), factory, new DefaultExtractorsFactory());

        return source;
    }


    @Override
    public void onClick(View v) {

        // Each tap moves scaleMode through the cycle 0, 3, 4, 1, 2 and back to 0, so five taps
        // return to the start. The icon is set per new mode, and the mode is passed to
        // setResizeMode.
        if (v.getId() == R.id.exo_fullscreen) {
            switch (controls.scaleMode) {
                case 0:
                    controls.scaleMode = 3;
                    controls.fullscreenButton.setImageResource(R.drawable.player_screen_origin);
                    break;
                case 1:
                    controls.scaleMode = 2;
                    controls.fullscreenButton.setImageResource(R.drawable.player_screen_adaptive);
                    break;
                case 2:
                    controls.scaleMode = 0;
                    controls.fullscreenButton.setImageResource(R.drawable.player_screen_fit);
                    break;
                case 3:
                    controls.scaleMode = 4;
                    controls.fullscreenButton.setImageResource(R.drawable.player_screen_fit);
                    break;
                case 4:
                    controls.scaleMode = 1;
                    controls.fullscreenButton.setImageResource(R.drawable.player_screen_adaptive);
                    break;
            }
            controls.playerView.setResizeMode(controls.scaleMode);
        }

    }

    @Override
    public final void onCues(List<com.google.android.exoplayer2.text.Cue> list) {
        // Cues are handed to the player view's subtitle view only when it has one; otherwise they
        // are dropped.
        if (playerView.getSubtitleView() != null) {
            playerView.getSubtitleView().setCues(list);
        }
    }


    /**
     * Fills the menu fields that the receivers and listeners rely on; until this runs,
     * subtitleItem, batteryText, clockText, repeatMenu and favoriteItem are null.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.videoplayer_menu, menu);

        subtitleItem = menu.findItem(R.id.menu_subtitle);

        batteryClockItem = menu.findItem(R.id.menu_battery_clock);
        LinearLayout linearLayout = (LinearLayout) batteryClockItem.getActionView();
        batteryText = (TextView) linearLayout.findViewById(R.id.menu_battery_per);
        clockText = (TextView) linearLayout.findViewById(R.id.menu_clock);
        audioTrackItem = menu.findItem(R.id.menu_audiotrack);
        // When the battery and clock view is shown, the audio track item moves to the overflow so
        // both do not compete for toolbar space.
        if (AppController.isBatteryClockVisible()) {
            audioTrackItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            batteryClockItem.setVisible(true);
        } else {
            audioTrackItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            batteryClockItem.setVisible(false);
        }
        // The clock is set here at once, because the tick receiver updates it only at the next
        // minute boundary.
        if (clockText != null) {
            String morning = "AM";
            String date = String.valueOf(Calendar.getInstance().get(Calendar.AM_PM)).equals("1") ? "PM" : morning;
            date = String.valueOf((Calendar.getInstance().get(Calendar.HOUR) + 11) % 12 + 1) + ":" +
                    String.format(Locale.US, "%02d", Calendar.getInstance().get(Calendar.MINUTE)) + " " + date;
            clockText.setText(date);
        }
        // The sticky intent saved in onCreate supplies the battery level until the next battery
        // broadcast.
        if (batteryIntent != null) {
            int level = batteryIntent.getIntExtra("level", 0);
            if (batteryText != null) {
                batteryText.setText(String.valueOf(level) + "%");
            }
        }
        // The repeat checkmark starts from the player's current mode, which may already have been
        // changed before the menu was built.
        repeatMenu = menu.findItem(R.id.menu_repeat_mode).getSubMenu();
        if (player.getRepeatMode() == 1) {
            repeatMenu.findItem(R.id.sub_repeat_once).setChecked(true);
        } else if (player.getRepeatMode() == 2) {
            repeatMenu.findItem(R.id.sub_repeat_all).setChecked(true);
        } else if (player.getRepeatMode() == 0) {
            repeatMenu.findItem(R.id.sub_repeat_none).setChecked(true);
        }

        try {
            favoriteItem = menu.findItem(R.id.menu_favorite);
            // The favorite title is chosen from the current window's path; an empty playlist
            // always gets the add title.
            if (playlist.size() > 0) {
                if (AppController.isVideoInFav(playlist.get(player.getCurrentWindowIndex()).getPath())) {
                    favoriteItem.setTitle("Unfavorite");
                    isFavorite = true;
                } else {
                    favoriteItem.setTitle(DemoPlayer.this.getResources().getString(R.string.addfavorite));
                    isFavorite = false;
                }
            } else {
                favoriteItem.setTitle(DemoPlayer.this.getResources().getString(R.string.addfavorite));
                isFavorite = false;
            }
        } catch (Exception e) {
        }
        // Favorites apply to local paths only, so the item is hidden for streams and when there is
        // no video to add.
        if (isStream || playlist.isEmpty()) {
            favoriteItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The favorite, speed, audio and subtitle cases build or toggle their state here; the
        // three repeat cases and home act in a single call.
        switch (item.getItemId()) {
            case R.id.menu_favorite:
                // Removal is by path, while adding passes the whole playlist model; both use the
                // entry at the current window.
                String path = playlist.get(player.getCurrentWindowIndex()).getPath();
                if (isFavorite) {
                    AppController.removeVideoFromFav(path);
                    isFavorite = false;
                    item.setTitle(DemoPlayer.this.getResources().getString(R.string.addfavorite));
                } else {
                    AppController.addVideoInFav(playlist.get(player.getCurrentWindowIndex()));
                    isFavorite = true;
                    item.setTitle("Unfavorite");
                }
                break;
            // The dialog is built from controls' context, so it is attached to this activity's
            // window.
            case R.id.menu_playbackspeed: {
                Dialog speedDialog = new Dialog(controls.context);
                speedDialog.setCancelable(true);
                speedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                speedDialog.setContentView(R.layout.playbackspeed_layout);
                speedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                speedDialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
                speedDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                ImageView resetButton = (ImageView) speedDialog.findViewById(R.id.playbackspeed_reset);
                final TextView speedText = (TextView) speedDialog.findViewById(R.id.txt_current_playbackspeed);
                final FloatSeekBar speedBar = (FloatSeekBar) speedDialog.findViewById(R.id.playbackspeed_progress);
                // The bar is set to 1.0 before its listener is attached, so opening the dialog
                // does not itself change the player speed.
                speedBar.setValue(1.0F);
                speedText.setText(speedBar.getValue() + "x");
                speedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        speedText.setText(speedBar.getValue() + "x");
                        // Each bar change stores the speed for reuse on later discontinuities and
                        // applies it right away with pitch fixed at 1.0.
                        playbackSpeed = speedBar.getValue();
                        player.setPlaybackParameters(new PlaybackParameters(speedBar.getValue(), 1.0F));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                ImageView minusButton = (ImageView) speedDialog.findViewById(R.id.playbackspeed_minus);
                ImageView plusButton = (ImageView) speedDialog.findViewById(R.id.playbackspeed_plus);
                minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Minus and plus move the bar's progress one step; the value and speed
                        // change through the progress listener above.
                        speedBar.setProgress(speedBar.getProgress() - 1);
                    }
                });
                plusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        speedBar.setProgress(speedBar.getProgress() + 1);
                    }
                });
                resetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        speedBar.setValue(1.0F);
                    }
                });
                try {
                    speedDialog.show();
                } catch (Exception e) {
                    Log.d("VideoPlayerControls", "PlayBackSpeedDialog: ");
                    e.printStackTrace();
                }
                break;
            }
            case R.id.menu_audiotrack:
                // The analytics event is wrapped in a try so a logging failure cannot stop the
                // dialog from opening.
                try {
                    Answers.getInstance().logCustom(new CustomEvent("Track Dialog"));
                } catch (Exception e) {
                }
                // audioTracks stays null until the first track change, so before that the item
                // does nothing.
                if (audioTracks != null) {
                    MaterialDialog.Builder audioTrackBuilder = new MaterialDialog.Builder(DemoPlayer.this);
                    audioTrackBuilder.theme(Theme.LIGHT);
                    audioTrackBuilder.title(R.string.audio)
                            .items(audioTracks.keySet())
                            .itemsCallbackSingleChoice(audioTrackIndex, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, int which) {
                                    return true;
                                }
                            })
                            .positiveText(R.string.ok)
                            .negativeText(android.R.string.cancel);
                    audioTrackBuilder.show();
                    audioTrackBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // The row click only accepts the choice; the track is applied on the
                            // positive button, with dialog.getSelectedIndex() as the chosen row. audioTrackIndex
                            // keeps it so the next opening preselects the same row.
                            audioTrackIndex = dialog.getSelectedIndex();
                            if (audioTracks.values().size() > 0) {
                                // Row positions map to values in insertion order: with rows "#1 -
                                // English"→"en", "#2 - unknown"→"und", "Disabled"→"Disabled",
                                // picking row 1 gives "und".
                                String audioCode = new ArrayList<String>(audioTracks.values()).get(audioTrackIndex);
                                if (audioTracks.size() > 0) {
                                    if (audioCode != null && audioTracks.containsValue(audioCode)) {
                                        // Renderer 1 plays audio
                                        if (audioCode.equalsIgnoreCase("Disabled")) {
                                            trackSelector.setRendererDisabled(1, true);
                                        } else {
                                            // The flag that "Disabled" sets to true is cleared
                                            // first. New parameters are built only when the
                                            // language differs from the preferred audio language, and every other
                                            // field is copied unchanged.
                                            trackSelector.setRendererDisabled(1, false);
                                            DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
                                            // The raw code is normalized with
                                            // Util.normalizeLanguageCode before it is compared
                                            // with the preferred audio language.
                                            String language = Util.normalizeLanguageCode(audioCode);
                                            trackSelector.setParameters(TextUtils.equals(language, parameters.preferredAudioLanguage) ? parameters
                                                    : new DefaultTrackSelector.Parameters(language, parameters.preferredTextLanguage, parameters.allowMixedMimeAdaptiveness, parameters.allowNonSeamlessAdaptiveness,
                                                    parameters.maxVideoWidth, parameters.maxVideoHeight, parameters.maxVideoBitrate, parameters.exceedVideoConstraintsIfNecessary,
                                                    parameters.exceedRendererCapabilitiesIfNecessary, parameters.viewportWidth, parameters.viewportHeight, parameters.orientationMayChange));
                                        }
                                    }
                                }
                            }
                        }
                    });
                    audioTrackBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.menu_subtitle:
                try {
                    Answers.getInstance().logCustom(new CustomEvent("Subtitle Dialog"));
                } catch (Exception e) {
                }
                // Rows are the labels built by the first track listener, and each row's value is a
                // text group index or -1.
                MaterialDialog.Builder dialog = new MaterialDialog.Builder(DemoPlayer.this);
                dialog.theme(Theme.LIGHT);
                dialog.title(R.string.subtitle)
                        .items(subtitleTracks.keySet())
                        .itemsCallbackSingleChoice(subtitleTrackIndex, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, int which) {
                                return true;
                            }
                        })
                        .positiveText(R.string.ok)
                        .negativeText(android.R.string.cancel);

                dialog.show();
                dialog.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        subtitleTrackIndex = dialog.getSelectedIndex();
                        if (subtitleTracks.values() != null && subtitleTracks.values().size() > 0) {
                            // The chosen row maps to a group index by position in values: picking
                            // "Subtitle #2 - Default" gives 1, and "Disabled" gives -1.
                            int subtitleCode = new ArrayList<Integer>(subtitleTracks.values()).get(subtitleTrackIndex);
                            if (subtitleTracks.size() > 0) {
                                // Renderer 2 shows text
                                TrackGroupArray textGroups = trackSelector.getCurrentMappedTrackInfo().getTrackGroups(2);
                                if (subtitleCode == -1) {
                                    trackSelector.setRendererDisabled(2, true);
                                } else if (subtitleCode != -1) {
                                    trackSelector.setRendererDisabled(2, false);
                                    // The override fixes the selection to track 0 of the chosen
                                    // group, for the text groups read just above.
                                    com.google.android.exoplayer2.trackselection.MappingTrackSelector.SelectionOverride disableOverride =
                                            new com.google.android.exoplayer2.trackselection.MappingTrackSelector.SelectionOverride(new com.google.android.exoplayer2.trackselection.FixedTrackSelection.Factory(), subtitleCode, 0);
                                    trackSelector.setSelectionOverride(textGroups, disableOverride);
                                }
                            }
                        }
                    }
                });
                dialog.onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                });
                break;

            case R.id.sub_repeat_all:
                // Each repeat case checks its own radio item and sets the matching player mode;
                // the discontinuity handler may later reset the mode and move the mark.
                item.setChecked(true);
                player.setRepeatMode(2 /* Player.REPEAT_MODE_ALL */);
                break;
            case R.id.sub_repeat_none:
                item.setChecked(true);
                player.setRepeatMode(0 /* Player.REPEAT_MODE_OFF */);
                break;
            case R.id.sub_repeat_once:
                item.setChecked(true);
                player.setRepeatMode(1 /* Player.REPEAT_MODE_ONE */);
                break;
            case android.R.id.home:
                // The toolbar's up arrow closes the player; onDestroy then saves the position and
                // releases resources.
                finish();
                break;
            case R.id.menu_equalizer:
                // Controls are locked while the equalizer panel is open.
                controls.setLocked(true);
                controls.equalizerPanel.setOpen(true);
                break;

        }
        // Every case falls through to the superclass result rather than returning true itself.
        return super.onOptionsItemSelected(item);
    }
}
