/*
 * Feeds Robolectric's media shadows with a video's real width, height and duration, so
 * MediaMetadataRetriever and MediaPlayer answer for it as a device would. register reads the MP4
 * container once into a ContentValues and keys every result by a DataSource built from the file's
 * absolute path. It returns before registering anything when no duration comes back.
 */
package org.syvitro.video.player.videoplayer;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.android.providers.media.MediaProvider;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/**
 * Plays the device's media decoders for Robolectric's media shadows: a video's width, height and
 * duration, read from the MP4 file itself (as the media store stand-in reads them), are what
 * MediaMetadataRetriever and MediaPlayer answer for it. A file that cannot be read registers
 * nothing, as a device's decoder would fail.
 */
public final class DeviceDecoders {

    /** Registers the video for the Uri of its path, the form the app opens it in. */
    public static void register(Context context, File video) {
        ContentValues read = new ContentValues();
        MediaProvider.readContainer(video, read);
        Long durationMs = read.getAsLong("duration");
        if (durationMs == null) {
            return;
        }
        DataSource source = DataSource.toDataSource(context, Uri.parse(video.getAbsolutePath()));
        // Width and height are added only together, and only width is checked, so a video with no
        // width still gets its duration.
        if (read.getAsInteger("width") != null) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
                    read.getAsString("width"));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                    read.getAsString("height"));
        }
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(durationMs));
        // MediaPlayer gets the duration cut to int milliseconds and a preparation delay of zero,
        // so preparing completes at once.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(durationMs.intValue(), 0));
    }
}
