// Stand-in for the player engine (ExoPlayer): the Format of one track, as read from the file's
// container.
package com.google.android.exoplayer2;

public final class k_2 {
    /** Sample mime type, e.g. "video/avc", "audio/mp4a-latm". */
    public final String f;
    /** Language code as the container writes it (e.g. "eng", "und"), or null. */
    public final String y;

    public k_2(String mimeType, String language) {
        f = mimeType;
        y = language;
    }
}
