package org.syvitro.video.player.videoplayer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieBox;
import com.coremedia.iso.boxes.TrackBox;
import com.googlecode.mp4parser.FileDataSourceImpl;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Plays the device's media decoders for Robolectric's media shadows: a video's width, height and
 * duration, read from the MP4 file itself, are what MediaMetadataRetriever and MediaPlayer answer
 * for it. A file isoparser cannot read registers nothing, as a device's decoder would fail.
 */
public final class DeviceDecoders {

    /** Registers the video for the Uri of its path, the form the app opens it in. */
    public static void register(Context context, File video) {
        // isoparser reads a box that claims more bytes than the file holds for ever: end it there.
        try (FileDataSourceImpl file = new FileDataSourceImpl(video) {
            @Override
            public synchronized int read(ByteBuffer buffer) throws IOException {
                int read = super.read(buffer);
                if (read < 0) {
                    throw new EOFException();
                }
                return read;
            }
        }) {
            ByteBuffer head = ByteBuffer.allocate(8);
            file.read(head);
            // Only an MP4, which opens with an "ftyp" box: isoparser takes any first bytes for a box size.
            if (head.getInt(4) != 0x66747970) {
                return;
            }
            file.position(0);
            MovieBox movie = new IsoFile(file).getMovieBox();
            long durationMs = movie.getMovieHeaderBox().getDuration() * 1000
                    / movie.getMovieHeaderBox().getTimescale();
            DataSource source = DataSource.toDataSource(context, Uri.parse(video.getAbsolutePath()));
            for (TrackBox track : movie.getBoxes(TrackBox.class)) {
                if ("vide".equals(track.getMediaBox().getHandlerBox().getHandlerType())) {
                    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
                            String.valueOf((int) track.getTrackHeaderBox().getWidth()));
                    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                            String.valueOf((int) track.getTrackHeaderBox().getHeight()));
                }
            }
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION,
                    String.valueOf(durationMs));
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
        } catch (Exception unreadable) {
            // Not an MP4 isoparser can read: no decoder answers for it.
        }
    }
}
