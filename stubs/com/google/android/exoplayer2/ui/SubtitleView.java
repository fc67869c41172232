// Stand-in for the player engine (ExoPlayer): the subtitle view, showing the given cues' texts at
// the bottom of the player view.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.exoplayer2.h.b_2;

import java.util.ArrayList;
import java.util.List;

public final class SubtitleView extends TextView {

    public SubtitleView(Context context) {
        super(context);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setTextColor(Color.WHITE);
    }

    public void setCues(List<b_2> cues) {
        List<CharSequence> texts = new ArrayList<>();
        if (cues != null) {
            for (b_2 cue : cues) {
                texts.add(cue.a);
            }
        }
        setText(TextUtils.join("\n", texts));
    }
}
