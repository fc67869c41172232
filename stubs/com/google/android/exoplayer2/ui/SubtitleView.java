// Stand-in for ExoPlayer's ui.SubtitleView, where the cues' texts would show
// at the bottom of the player view. The stand-in decodes no subtitles, so no cue is ever made and
// the view stays empty.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.exoplayer2.text.Cue;

import java.util.List;

public final class SubtitleView extends TextView {

    public SubtitleView(Context context) {
        super(context);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setTextColor(Color.WHITE);
    }

    /** The cue list is empty (no cue is ever made), so there is no text to show. */
    public void setCues(List<Cue> cues) {
        setText("");
    }
}
