/*
 * Stand-in for K4LVideoTrimmer, the video cutting view: built in code, it shows the video's
 * information (name, chosen part), a Start and an End SeekBar over the video's duration (read from
 * the file with isoparser; the part is kept within setMaxDuration seconds), and Cancel and Save
 * buttons. Save cuts the MP4 between the two points with isoparser on a worker thread (each track
 * from the last key frame at or before Start up to End) into "<name>_cut_<time>.mp4" beside the
 * source, and hands its file Uri to the listener on the main thread; a file it cannot cut gives
 * the error callback. destroy() drops a cut still running.
 */
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

/**
 * Shows only text, two SeekBars and buttons, with no video preview or frame timeline, unlike
 * K4LVideoTrimmer, which plays the video in a VideoView above its range and timeline views.
 */
public class K4LVideoTrimmer extends LinearLayout {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "K4LVideoTrimmer");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    // Both are touched on the main thread only; a result is handed on only if its number is
    // still the current one.
    private static int cutNumber;
    private static Future<?> pending;

    private final TextView information;
    private final SeekBar startBar;
    private final SeekBar endBar;
    private File source;
    private int maxDurationMs = Integer.MAX_VALUE;
    private OnTrimVideoListener trimListener;
    private OnK4LVideoListener videoListener;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        information = new TextView(context);
        information.setVisibility(GONE);
        addView(information);
        startBar = addBar(context, "Start");
        endBar = addBar(context, "End");
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> trimListener.cancelAction());
        buttons.addView(cancel);
        Button save = new Button(context);
        save.setText("Save");
        save.setOnClickListener(v -> save());
        buttons.addView(save);
        addView(buttons);
    }

    private SeekBar addBar(Context context, String label) {
        TextView text = new TextView(context);
        text.setText(label);
        addView(text);
        SeekBar bar = new SeekBar(context);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                keepWithin(seekBar == startBar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(bar);
        return bar;
    }

    /** Keeps End after Start and the part within the maximum, moving the bar not being set. */
    private void keepWithin(boolean startMoved) {
        int start = startBar.getProgress();
        int end = endBar.getProgress();
        if (startMoved) {
            endBar.setProgress(Math.max(start, (int) Math.min(end, (long) start + maxDurationMs)));
        } else {
            startBar.setProgress(Math.min(end, (int) Math.max(start, (long) end - maxDurationMs)));
        }
        information.setText(String.format(Locale.US, "%s\n%s - %s",
                source == null ? "" : source.getName(), time(startBar.getProgress()),
                time(endBar.getProgress())));
    }

    private static String time(int ms) {
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    /** The longest part that can be chosen, in seconds. */
    public void setMaxDuration(int seconds) {
        maxDurationMs = seconds * 1000;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        trimListener = listener;
    }

    public void setOnK4LVideoListener(OnK4LVideoListener listener) {
        videoListener = listener;
    }

    public void setVideoInformationVisibility(boolean visible) {
        information.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The video to cut, as a file path; onVideoPrepared() follows once its duration has been read.
     */
    public void setVideoURI(Uri uri) {
        source = new File(uri.getPath());
        // Not an MP4: nothing to choose, and Save reports the error.
        int duration = 0;
        if (isIso(source)) {
            try (IsoFile iso = new IsoFile(source.getAbsolutePath())) {
                MovieHeaderBox header = iso.getMovieBox().getMovieHeaderBox();
                duration = (int) (header.getDuration() * 1000 / header.getTimescale());
            } catch (Exception e) {
                duration = 0;
            }
        }
        startBar.setMax(duration);
        endBar.setMax(duration);
        startBar.setProgress(0);
        endBar.setProgress(Math.min(duration, maxDurationMs));
        keepWithin(false);
        // Called at once from setVideoURI, and only for a readable MP4, whereas K4LVideoTrimmer
        // calls it once its VideoView has prepared the video.
        if (duration > 0 && videoListener != null) {
            videoListener.onVideoPrepared();
        }
    }

    /** Drops the cut still running, if any: its file is deleted and no listener is told. */
    public void destroy() {
        cutNumber++;
        if (pending != null) {
            pending.cancel(true);
        }
    }

    private void save() {
        final OnTrimVideoListener listener = trimListener;
        final File from = source;
        final long startMs = startBar.getProgress();
        final long endMs = endBar.getProgress();
        final int number = ++cutNumber;
        listener.onTrimStarted();
        if (from == null) {
            listener.onError("Can't cut this video.");
            return;
        }
        pending = WORKER.submit(() -> {
            // Always written beside the source, because this stub has no setDestinationPath,
            // unlike K4LVideoTrimmer, which writes to the path set there.
            File out = new File(from.getParentFile(), from.getName().replaceFirst("\\.[^.]*$", "")
                    + "_cut_" + System.currentTimeMillis() + ".mp4");
            try {
                cut(from, startMs, endMs, out);
                MAIN.post(() -> {
                    if (number == cutNumber) {
                        listener.getResult(Uri.fromFile(out));
                    } else {
                        out.delete();
                    }
                });
            } catch (Exception e) {
                out.delete();
                MAIN.post(() -> {
                    if (number == cutNumber) {
                        listener.onError("Can't cut this video.");
                    }
                });
            }
        });
    }

    /** True when the file's top-level boxes fill it exactly: isoparser loops on anything else. */
    private static boolean isIso(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long length = in.length();
            long offset = 0;
            while (offset + 8 <= length) {
                in.seek(offset);
                long size = in.readInt() & 0xFFFFFFFFL;
                in.readInt();
                if (size == 1) {
                    size = in.readLong();
                } else if (size == 0) {
                    size = length - offset;
                }
                if (size < 8 || offset + size > length) {
                    return false;
                }
                offset += size;
            }
            return length > 0 && offset == length;
        } catch (IOException e) {
            return false;
        }
    }

    private static void cut(File from, long startMs, long endMs, File out) throws IOException {
        if (!isIso(from)) {
            throw new IOException("Not an MP4: " + from);
        }
        Movie movie = MovieCreator.build(from.getAbsolutePath());
        List<Track> tracks = movie.getTracks();
        try {
            movie.setTracks(new ArrayList<>());
            // Start on a key frame, so the cut begins with a picture that decodes.
            double start = startMs / 1000.0;
            for (Track track : tracks) {
                if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                    start = syncTimeBefore(track, start);
                }
            }
            for (Track track : tracks) {
                long first = sampleAt(track, start);
                long last = sampleAt(track, endMs / 1000.0);
                if (last > first) {
                    movie.addTrack(new CroppedTrack(track, first, last));
                }
            }
            if (movie.getTracks().isEmpty()) {
                throw new IOException("Nothing to cut in " + from);
            }
            Container container = new DefaultMp4Builder().build(movie);
            try (FileOutputStream stream = new FileOutputStream(out)) {
                container.writeContainer(stream.getChannel());
            }
        } finally {
            for (Track track : tracks) {
                track.close();
            }
        }
    }

    /** Start time, in seconds, of the last sync sample at or before time. */
    private static double syncTimeBefore(Track track, double time) {
        long[] sync = track.getSyncSamples();
        long[] durations = track.getSampleDurations();
        long scale = track.getTrackMetaData().getTimescale();
        long limit = Math.round(time * scale);
        long ticks = 0;
        long found = 0;
        for (int i = 0, s = 0; i < durations.length && ticks <= limit; i++) {
            if (s < sync.length && sync[s] == i + 1) {
                found = ticks;
                s++;
            }
            ticks += durations[i];
        }
        return (double) found / scale;
    }

    /** Index of the first sample starting at or after time, in seconds. */
    private static long sampleAt(Track track, double time) {
        long[] durations = track.getSampleDurations();
        long limit = Math.round(time * track.getTrackMetaData().getTimescale());
        long ticks = 0;
        int i = 0;
        while (i < durations.length && ticks < limit) {
            ticks += durations[i++];
        }
        return i;
    }
}
