// Stand-in for ExoPlayer's trackselection.MappingTrackSelector. It maps the current window's track
// groups to the renderers (0 video, 1 audio, 2 text) and picks each renderer's track: none when the
// renderer is disabled, else the selection override set for those groups, else the default.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.ArrayList;
import java.util.List;

public class MappingTrackSelector {
    /** The current window's track groups per renderer. */
    private MappedTrackInfo mappedTrackInfo = new MappedTrackInfo(
            new TrackGroupArray[] {new TrackGroupArray(), new TrackGroupArray(), new TrackGroupArray()});
    private final boolean[] disabled = new boolean[3];
    private final TrackGroupArray[] overrideGroups = new TrackGroupArray[3];
    private final SelectionOverride[] overrides = new SelectionOverride[3];

    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return mappedTrackInfo;
    }

    /** Disables (true) or enables a renderer. */
    public final void setRendererDisabled(int renderer, boolean disable) {
        disabled[renderer] = disable;
    }

    /** Sets the override for the renderer whose mapped groups these are. */
    public final void setSelectionOverride(TrackGroupArray groups, SelectionOverride override) {
        for (int renderer = 0; renderer < 3; renderer++) {
            // Overrides are matched by identity with the current mapped groups here, so groups
            // from an earlier map() set nothing, and a later map() of equal tracks drops the
            // override; the library keys overrides by renderer index and equal track groups.
            if (mappedTrackInfo.trackGroups[renderer] == groups) {
                overrideGroups[renderer] = groups;
                overrides[renderer] = override;
            }
        }
    }

    /** Maps a window's track groups to the renderers by mime type. */
    public final void map(TrackGroupArray tracks) {
        List<List<TrackGroup>> byRenderer = new ArrayList<>();
        for (int renderer = 0; renderer < 3; renderer++) {
            byRenderer.add(new ArrayList<TrackGroup>());
        }
        for (int i = 0; i < tracks.length; i++) {
            TrackGroup group = tracks.get(i);
            String mimeType = group.getFormat(0).sampleMimeType;
            // Groups are assigned here only by the prefix of their first format's mime type, and
            // everything that is not video or audio goes to renderer 2; the library maps each
            // group to the renderer that best supports its formats.
            byRenderer.get(mimeType.startsWith("video/") ? 0 : mimeType.startsWith("audio/") ? 1 : 2).add(group);
        }
        TrackGroupArray[] groups = new TrackGroupArray[3];
        for (int renderer = 0; renderer < 3; renderer++) {
            groups[renderer] = new TrackGroupArray(byRenderer.get(renderer).toArray(new TrackGroup[0]));
        }
        mappedTrackInfo = new MappedTrackInfo(groups);
    }

    /** The format the renderer plays, or null for none. */
    public final Format selected(int renderer) {
        TrackGroupArray groups = mappedTrackInfo.trackGroups[renderer];
        if (disabled[renderer] || groups.length == 0) {
            return null;
        }
        SelectionOverride override = overrides[renderer];
        if (override != null && overrideGroups[renderer] == groups) {
            // Only the override's first track is used, so an override listing several tracks still
            // plays one, where the library would adapt between them.
            return groups.get(override.groupIndex).getFormat(override.tracks[0]);
        }
        return pick(renderer, groups);
    }

    /** Without an override: the first video and audio track, and no text track. */
    protected Format pick(int renderer, TrackGroupArray groups) {
        return renderer == 2 ? null : groups.get(0).getFormat(0);
    }

    /** Mapped track info: the track groups of each renderer. */
    public static final class MappedTrackInfo {
        private final TrackGroupArray[] trackGroups;

        MappedTrackInfo(TrackGroupArray[] trackGroups) {
            this.trackGroups = trackGroups;
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return trackGroups[rendererIndex];
        }
    }

    /** A selection override: these tracks of one group (its selection factory is not kept). */
    public static final class SelectionOverride {
        public final int groupIndex;
        public final int[] tracks;

        public SelectionOverride(FixedTrackSelection.Factory factory, int groupIndex, int... tracks) {
            this.groupIndex = groupIndex;
            this.tracks = tracks;
        }
    }
}
