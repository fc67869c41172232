// Stand-in for ExoPlayer's text.TextRenderer, here only as the home of its Output, which receives
// the subtitle cues to show. The stand-in decodes no subtitles.
package com.google.android.exoplayer2.text;

import java.util.List;

public final class TextRenderer {

    public interface Output {
        void onCues(List<Cue> cues);
    }
}
