// Stand-in for the player engine (ExoPlayer): the text renderer, here only as the home of its
// output, which receives the subtitle cues to show. The stand-in decodes no subtitles.
package com.google.android.exoplayer2.h;

import java.util.List;

public final class k {

    public interface a_2 {
        void a(List<b_2> cues);
    }
}
