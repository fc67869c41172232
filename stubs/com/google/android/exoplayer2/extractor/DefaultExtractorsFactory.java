// Stand-in for ExoPlayer's extractor.DefaultExtractorsFactory, here one MP4/QuickTime reader over
// isoparser: the movie's duration and each track's mime type and language.
package com.google.android.exoplayer2.extractor;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieBox;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.coremedia.iso.boxes.TrackBox;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * ExoPlayer's class has no read method: it only creates extractors for many containers, which the
 * media source then drives over the stream. This one reads the whole file itself and understands
 * only MP4 boxes.
 */
public final class DefaultExtractorsFactory {

    /**
     * Reads the container: adds a format per track whose codec is known, and returns the duration
     * in ms, or C.TIME_UNSET when the file is no readable MP4 or does not say.
     */
    public long read(File file, List<Format> formats) {
        try (IsoFile iso = new IsoFile(file.getPath())) {
            MovieBox movie = iso.getMovieBox();
            if (movie == null) {
                return C.TIME_UNSET;
            }
            for (TrackBox track : movie.getBoxes(TrackBox.class)) {
                String mimeType = mimeType(track.getSampleTableBox().getSampleDescriptionBox()
                        .getBoxes().get(0).getType());
                if (mimeType != null) {
                    formats.add(new Format(mimeType, track.getMediaBox().getMediaHeaderBox().getLanguage()));
                }
            }
            MovieHeaderBox header = movie.getMovieHeaderBox();
            return header.getDuration() > 0 ? header.getDuration() * 1000 / header.getTimescale() : C.TIME_UNSET;
        } catch (IOException | RuntimeException e) {
            formats.clear();
            return C.TIME_UNSET;
        }
    }

    private static String mimeType(String sampleEntry) {
        switch (sampleEntry) {
            case "avc1":
            case "avc3":
                return "video/avc";
            case "hvc1":
            case "hev1":
                return "video/hevc";
            case "mp4v":
                return "video/mp4v-es";
            case "s263":
                return "video/3gpp";
            case "mp4a":
                return "audio/mp4a-latm";
            case "ac-3":
                return "audio/ac3";
            case "ec-3":
                return "audio/eac3";
            case ".mp3":
                return "audio/mpeg";
            case "samr":
                return "audio/3gpp";
            case "tx3g":
                return "application/x-quicktime-tx3g";
            case "wvtt":
                return "text/vtt";
            default:
                return null;
        }
    }
}
