// Stand-in for ExoPlayer's Format: the format of one track, as read from the file's container.
package com.google.android.exoplayer2;

public final class Format {
    /** Sample mime type, e.g. "video/avc", "audio/mp4a-latm". */
    public final String sampleMimeType;
    /** Language code as the container writes it (e.g. "eng", "und"), or null. */
    public final String language;

    public Format(String sampleMimeType, String language) {
        this.sampleMimeType = sampleMimeType;
        this.language = language;
    }
}
