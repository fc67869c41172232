// Stand-in for ExoPlayer's SimpleExoPlayer. It decodes nothing, but keeps a
// real playlist and clock: the prepared source's windows in order, the current window, and a
// position that runs with the main looper's clock (SystemClock.uptimeMillis) times the speed while
// playing. At the end of a window it goes on to the next one, or repeats, and after the last it
// ends. Each window's media is read (duration, tracks) off the main thread when playback reaches
// it, as the engine prepares media on its own thread; meanwhile the player is buffering and the
// duration unknown. Every seek, and every move to another window, is a position discontinuity,
// reported once the window is read. Listeners are called on the main looper.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class SimpleExoPlayer {

    /** Audio session id of the player's (silent) audio output, for audio effects. */
    private final int audioSessionId;

    private final DefaultTrackSelector trackSelector;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> playerListeners = new ArrayList<>();
    private final List<ExoPlayer.EventListener> engineListeners = new ArrayList<>();
    private final List<ExtractorMediaSource> windows = new ArrayList<>();
    private int window;
    private int state = 1;
    private boolean playWhenReady;
    private int repeatMode;
    private float speed = 1f;
    /** The position at uptime {@code since}; it runs on from there while playing. */
    private long position;
    private long since;
    /** Duration (ms) of the current window once it is read. */
    private long duration = C.TIME_UNSET;
    /** Counts window loads: only the latest one is applied. */
    private int loads;
    /** A discontinuity waits for the window that is being read. */
    private boolean discontinuity;
    private final Runnable windowEnd = this::onWindowEnd;

    SimpleExoPlayer(Context context, DefaultTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
        audioSessionId = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).generateAudioSessionId();
    }

    public int getAudioSessionId() {
        return audioSessionId;
    }

    public void addListener(Player.EventListener listener) {
        playerListeners.add(listener);
    }

    public void addListener(ExoPlayer.EventListener listener) {
        engineListeners.add(listener);
    }

    /**
     * Only engine listeners can be removed here; ExoPlayer's player also offers removeListener for
     * Player.EventListener, and here those stay until release.
     */
    public void removeListener(ExoPlayer.EventListener listener) {
        engineListeners.remove(listener);
    }

    /**
     * Prepares the source: its windows become the playlist, and the current window (0, or the one
     * a seek picks) is read.
     */
    public void prepare(MediaSource source) {
        windows.clear();
        source.addWindowsTo(windows);
        final Timeline timeline = new Timeline(windows.size());
        tell(p -> p.onTimelineChanged(timeline), p -> p.onTimelineChanged(timeline));
        if (windows.isEmpty()) {
            setState(4);
        } else {
            moveTo(0, 0);
        }
    }

    /** Seeks to a position (ms) in a window: a discontinuity, reported once the window is read. */
    public void seekTo(int windowIndex, long positionMs) {
        discontinuity = true;
        if (windowIndex != window) {
            // An index past the playlist fails in windows.get with IndexOutOfBoundsException,
            // where ExoPlayer throws IllegalSeekPositionException.
            moveTo(windowIndex, positionMs);
            return;
        }
        setPosition(positionMs);
        if (state == 4 && !windows.isEmpty()) {
            setState(3);
        }
        if (state == 3) {
            discontinuity = false;
            tell(Player.EventListener::onPositionDiscontinuity, ExoPlayer.EventListener::onPositionDiscontinuity);
        }
        schedule();
    }

    /** Seeks to a position (ms) in the current window. */
    public void seekTo(long positionMs) {
        seekTo(window, positionMs);
    }

    /** Play when ready (true) or pause (false). */
    public void setPlayWhenReady(boolean play) {
        setPosition(getCurrentPosition());
        playWhenReady = play;
        schedule();
    }

    /** Repeat mode: 0 off, 1 the current window, 2 the whole playlist. */
    public void setRepeatMode(final int mode) {
        if (mode != repeatMode) {
            repeatMode = mode;
            tell(p -> p.onRepeatModeChanged(mode), null);
        }
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    /** Playback parameters: the speed applies from now on. */
    public void setPlaybackParameters(PlaybackParameters parameters) {
        setPosition(getCurrentPosition());
        speed = parameters.speed;
        schedule();
    }

    /** Release: the clock stops and no listener is called any more. */
    public void release() {
        setPosition(getCurrentPosition());
        state = 1;
        loads++;
        handler.removeCallbacksAndMessages(null);
        playerListeners.clear();
        engineListeners.clear();
    }

    /** Current window index. */
    public int getCurrentWindowIndex() {
        return window;
    }

    /** Duration (ms) of the current window, or C.TIME_UNSET when unknown. */
    public long getDuration() {
        return duration;
    }

    /** Position (ms) in the current window. */
    public long getCurrentPosition() {
        if (!playWhenReady || state != 3) {
            return position;
        }
        long now = position + (long) ((SystemClock.uptimeMillis() - since) * speed);
        long duration = getDuration();
        return duration == C.TIME_UNSET ? now : Math.min(now, duration);
    }

    /** The format the renderer (0 video, 1 audio, 2 text) plays, or null for none. */
    public Format selectedFormat(int renderer) {
        // ExoPlayer's SimpleExoPlayer has no such method; it offers getVideoFormat and
        // getAudioFormat instead.
        return trackSelector.selected(renderer);
    }

    /** Moves to a window and reads it on a thread of its own, unless it was read before. */
    private void moveTo(int index, long positionMs) {
        window = index;
        setPosition(positionMs);
        duration = C.TIME_UNSET;
        final int load = ++loads;
        final ExtractorMediaSource source = windows.get(index);
        if (source.tracks() != null) {
            read(source, true);
            return;
        }
        setState(2);
        schedule();
        // The read starts when the main looper is next idle (on a device, after the screen's first
        // frame): the engine's own preparation takes longer, so the app has its menu by then.
        Looper.myQueue().addIdleHandler(() -> {
            new Thread(() -> {
                boolean opened = source.open();
                handler.post(() -> {
                    if (load == loads) {
                        read(source, opened);
                    }
                });
            }, "window loader").start();
            return false;
        });
    }

    /** On the main looper: the current window is read, or failed to open. */
    private void read(ExtractorMediaSource source, boolean opened) {
        if (opened) {
            duration = source.durationMs();
            final TrackGroupArray tracks = source.tracks();
            trackSelector.map(tracks);
            tell(p -> p.onTracksChanged(tracks), p -> p.onTracksChanged(tracks));
            if (discontinuity) {
                discontinuity = false;
                tell(Player.EventListener::onPositionDiscontinuity, ExoPlayer.EventListener::onPositionDiscontinuity);
            }
            setPosition(position);
            setState(3);
        } else {
            setState(1);
            tell(Player.EventListener::onPlayerError, ExoPlayer.EventListener::onPlayerError);
        }
        schedule();
    }

    private void onWindowEnd() {
        int next = repeatMode == 1 ? window
                : window + 1 < windows.size() ? window + 1
                : repeatMode == 2 ? 0 : -1;
        if (next < 0) {
            setPosition(getDuration());
            setState(4);
        } else if (next == window) {
            setPosition(0);
            schedule();
            tell(Player.EventListener::onPositionDiscontinuity, ExoPlayer.EventListener::onPositionDiscontinuity);
        } else {
            discontinuity = true;
            moveTo(next, 0);
        }
    }

    private void setPosition(long positionMs) {
        position = positionMs;
        since = SystemClock.uptimeMillis();
    }

    private void setState(final int newState) {
        if (newState != state) {
            state = newState;
            tell(null, p -> p.onPlayerStateChanged(newState));
        }
    }

    /** Posts the window's end on the main looper while playing a window of known duration. */
    private void schedule() {
        handler.removeCallbacks(windowEnd);
        long duration = getDuration();
        if (playWhenReady && state == 3 && duration != C.TIME_UNSET && speed > 0) {
            handler.postDelayed(windowEnd, (long) Math.ceil((duration - position) / speed));
        }
    }

    private void tell(final Consumer<Player.EventListener> toPlayer, final Consumer<ExoPlayer.EventListener> toEngine) {
        handler.post(() -> {
            if (toPlayer != null) {
                for (Player.EventListener listener : new ArrayList<>(playerListeners)) {
                    toPlayer.accept(listener);
                }
            }
            if (toEngine != null) {
                for (ExoPlayer.EventListener listener : new ArrayList<>(engineListeners)) {
                    toEngine.accept(listener);
                }
            }
        });
    }
}
