// Stand-in for the player engine (ExoPlayer): a subtitle Cue. The stand-in decodes no subtitles, so
// no cue is ever made; it is only the type of the cue lists.
package com.google.android.exoplayer2.h;

public final class b_2 {
}
