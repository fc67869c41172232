// Stand-in for ExoPlayer's trackselection.DefaultTrackSelector. On top of the mapping selector it
// keeps the Parameters; with no override, the audio and text tracks are the first ones in the
// preferred language (compared as normalized codes), else the defaults. The track selection factory
// it is made with is not needed: nothing adapts.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.util.Util;

import java.util.concurrent.atomic.AtomicReference;

public final class DefaultTrackSelector extends MappingTrackSelector {
    private final AtomicReference<Parameters> paramsReference = new AtomicReference<>(new Parameters(null, null,
            false, true, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, true, true,
            Integer.MAX_VALUE, Integer.MAX_VALUE, true));
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }

    /** Sets the parameters. */
    public void setParameters(Parameters parameters) {
        // Only stored here: selected() reads the parameters whenever it is called, while the
        // library's selector also invalidates its current selection so that the player selects
        // tracks again.
        paramsReference.set(parameters);
    }

    public Parameters getParameters() {
        return paramsReference.get();
    }

    @Override
    protected Format pick(int renderer, TrackGroupArray groups) {
        String language = renderer == 1 ? paramsReference.get().preferredAudioLanguage
                : renderer == 2 ? paramsReference.get().preferredTextLanguage : null;
        for (int i = 0; language != null && i < groups.length; i++) {
            if (language.equals(Util.normalizeLanguageCode(groups.get(i).getFormat(0).language))) {
                return groups.get(i).getFormat(0);
            }
        }
        // Without a language match no text track is chosen here, not even one flagged as default,
        // which the library's selector would choose; renderer capabilities are never checked
        // either.
        return super.pick(renderer, groups);
    }

    /**
     * Parameters: the preferred audio and text languages. The other ten, video and adaptation
     * limits, are kept as given: nothing is decoded, so they change nothing.
     */
    public static final class Parameters {
        public final String preferredAudioLanguage;
        public final String preferredTextLanguage;
        public final boolean allowMixedMimeAdaptiveness;
        public final boolean allowNonSeamlessAdaptiveness;
        public final int maxVideoWidth;
        public final int maxVideoHeight;
        public final int maxVideoBitrate;
        public final boolean exceedVideoConstraintsIfNecessary;
        public final boolean exceedRendererCapabilitiesIfNecessary;
        public final int viewportWidth;
        public final int viewportHeight;
        public final boolean orientationMayChange;

        public Parameters(String preferredAudioLanguage, String preferredTextLanguage,
                boolean allowMixedMimeAdaptiveness, boolean allowNonSeamlessAdaptiveness, int maxVideoWidth,
                int maxVideoHeight, int maxVideoBitrate, boolean exceedVideoConstraintsIfNecessary,
                boolean exceedRendererCapabilitiesIfNecessary, int viewportWidth, int viewportHeight,
                boolean orientationMayChange) {
            this.preferredAudioLanguage = preferredAudioLanguage;
            this.preferredTextLanguage = preferredTextLanguage;
            this.allowMixedMimeAdaptiveness = allowMixedMimeAdaptiveness;
            this.allowNonSeamlessAdaptiveness = allowNonSeamlessAdaptiveness;
            this.maxVideoWidth = maxVideoWidth;
            this.maxVideoHeight = maxVideoHeight;
            this.maxVideoBitrate = maxVideoBitrate;
            this.exceedVideoConstraintsIfNecessary = exceedVideoConstraintsIfNecessary;
            this.exceedRendererCapabilitiesIfNecessary = exceedRendererCapabilitiesIfNecessary;
            this.viewportWidth = viewportWidth;
            this.viewportHeight = viewportHeight;
            this.orientationMayChange = orientationMayChange;
        }
    }
}
