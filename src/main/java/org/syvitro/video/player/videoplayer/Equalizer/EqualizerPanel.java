/*
 * Builds its whole view tree in code. The constructor adds the title row, opens an Equalizer on
 * the given session, and adds one row per band, and each row's SeekBar writes straight to that
 * Equalizer. setOpen attaches the panel to the activity's content the first time and then toggles
 * visibility, while setVisible only toggles, so setVisible assumes the panel is already attached.
 * When creating the effect fails, the equalizer field stays null and no band rows exist to use it.
 */
package org.syvitro.video.player.videoplayer.Equalizer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.audiofx.Equalizer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * Panel of equalizer band controls for the player's audio session: a title row with the close
 * button, then one row per band with its centre frequency and a SeekBar for its level. The context
 * must be the player activity; the panel puts itself on that screen the first time it opens.
 */
public class EqualizerPanel extends LinearLayout {

    /**
     * The caller decides what closing does (VideoPlayerControls unlocks the controls and hides
     * the panel).
     */
    public final ImageView closeButton;

    private Equalizer equalizer;

    public EqualizerPanel(Context context, int audioSessionId) {
        super(context);
        setOrientation(VERTICAL);
        // The alpha of 0xDD is about 87% opacity, so the video shows faintly through the black.
        setBackgroundColor(0xDD000000);
        int padding = dp(16);
        setPadding(padding, padding, padding, padding);
        // Touches on the panel stay on it and do not reach the player's gesture view beneath.
        setClickable(true);
        setVisibility(GONE);

        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = newText(context, "Equalizer");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Zero width with weight 1 lets the title take all the room the close button leaves.
        titleRow.addView(title, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        closeButton = new ImageView(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        titleRow.addView(closeButton, new LayoutParams(dp(40), dp(40)));
        addView(titleRow);

        // Without a usable audio session there is no Equalizer, and the panel says so.
        try {
            // Priority 0 is the normal priority. The constructor throws a RuntimeException when
            // the effect cannot be created on this session; the panel then keeps only its title
            // row and the message.
            equalizer = new Equalizer(0, audioSessionId);
            equalizer.setEnabled(true);
        } catch (RuntimeException e) {
            addView(newText(context, "Equalizer is not available for this video."));
            return;
        }

        // levelRange[0] and levelRange[1] are the lowest and highest levels in millibels, and
        // every row gets both.
        short[] levelRange = equalizer.getBandLevelRange();
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            addBandRow(context, band, levelRange[0], levelRange[1]);
        }
    }

    /**
     * One band: its frequency, such as "60 Hz", "3.6 kHz" or "14 kHz", beside a SeekBar whose progress is the
     * level in millibels above the lowest level. Each band starts flat (0 mB), so the bar and the
     * sound agree from the start.
     */
    private void addBandRow(Context context, final short band, final short minLevel, short maxLevel) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);

        // getCenterFreq is in milliHertz, so dividing by 1000 gives Hz: 60000 gives "60 Hz", and
        // 3600000 gives 3600 Hz, shown as "3.6 kHz". 14000000 gives "14 kHz", because "#.#" drops
        // a zero decimal.
        int frequencyHz = equalizer.getCenterFreq(band) / 1000;
        String label = frequencyHz < 1000 ? frequencyHz + " Hz"
                : new DecimalFormat("#.#").format(frequencyHz / 1000f) + " kHz";
        row.addView(newText(context, label), new LayoutParams(dp(64), ViewGroup.LayoutParams.WRAP_CONTENT));

        SeekBar levelBar = new SeekBar(context);
        // Example: a range of -1500 to 1500 mB gives max 3000, and progress 1500 is 0 mB.
        levelBar.setMax(maxLevel - minLevel);
        // The level is set here, before setProgress. The listener is not attached yet, so
        // setProgress only moves the bar and does not write to the effect.
        equalizer.setBandLevel(band, (short) 0);
        levelBar.setProgress(-minLevel);
        levelBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Adding minLevel back turns progress into millibels: with the range above,
                // progress 2100 sets 600 mB. This runs for changes made in code as well as for
                // drags, because fromUser is not checked.
                equalizer.setBandLevel(band, (short) (progress + minLevel));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        row.addView(levelBar, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(row);
    }

    /**
     * Opening puts the panel at the bottom of the player screen the first time, then shows it.
     */
    public void setOpen(boolean open) {
        // getParent is null only until the first attach, so repeated opens add the view once. The
        // cast requires the context to be an Activity.
        if (open && getParent() == null) {
            ((Activity) getContext()).addContentView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM));
        }
        // Closing only hides the panel: it stays attached and the Equalizer stays enabled.
        setVisible(open);
    }

    /**
     * Shows the panel above the player's views, or hides it. The band levels stay applied while
     * it is hidden.
     */
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            // bringToFront moves the panel to the end of its parent's children, so it draws over
            // views added after it.
            bringToFront();
        }
    }

    private TextView newText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        return view;
    }

    private int dp(int value) {
        // Example: 16 dp at density 2.75 is 44 px after rounding.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
