// Stand-in for ExoPlayer's text.Cue, a subtitle cue. The stand-in decodes no subtitles, so no cue is
// ever made; it is only the type of the cue lists.
package com.google.android.exoplayer2.text;

public final class Cue {
}
