// Stand-in for the player engine (ExoPlayer): the mapping track selector. It maps the current
// window's track groups to the renderers (0 video, 1 audio, 2 text) and picks each renderer's track:
// none when the renderer is disabled, else the override set for those groups, else the default.
package com.google.android.exoplayer2.i;

import com.google.android.exoplayer2.g.m;
import com.google.android.exoplayer2.g.n;
import com.google.android.exoplayer2.k_2;

import java.util.ArrayList;
import java.util.List;

public class e {
    /** The current window's track groups per renderer. */
    public a_2 b = new a_2(new n[] {new n(), new n(), new n()});
    private final boolean[] disabled = new boolean[3];
    private final n[] overrideGroups = new n[3];
    private final b_2[] overrides = new b_2[3];

    /** Disables (true) or enables a renderer. */
    public final void a(int renderer, boolean disable) {
        disabled[renderer] = disable;
    }

    /** Sets the override for the renderer whose mapped groups these are. */
    public final void a(n groups, b_2 override) {
        for (int renderer = 0; renderer < 3; renderer++) {
            if (b.b[renderer] == groups) {
                overrideGroups[renderer] = groups;
                overrides[renderer] = override;
            }
        }
    }

    /** Maps a window's track groups to the renderers by mime type. */
    public final void map(n tracks) {
        List<List<m>> byRenderer = new ArrayList<>();
        for (int renderer = 0; renderer < 3; renderer++) {
            byRenderer.add(new ArrayList<m>());
        }
        for (m group : tracks.c) {
            String mimeType = group.b[0].f;
            byRenderer.get(mimeType.startsWith("video/") ? 0 : mimeType.startsWith("audio/") ? 1 : 2).add(group);
        }
        n[] groups = new n[3];
        for (int renderer = 0; renderer < 3; renderer++) {
            groups[renderer] = new n(byRenderer.get(renderer).toArray(new m[0]));
        }
        b = new a_2(groups);
    }

    /** The format the renderer plays, or null for none. */
    public final k_2 selected(int renderer) {
        n groups = b.b[renderer];
        if (disabled[renderer] || groups.b == 0) {
            return null;
        }
        b_2 override = overrides[renderer];
        if (override != null && overrideGroups[renderer] == groups) {
            return groups.c[override.b].b[override.c[0]];
        }
        return pick(renderer, groups);
    }

    /** Without an override: the first video and audio track, and no text track. */
    protected k_2 pick(int renderer, n groups) {
        return renderer == 2 ? null : groups.c[0].b[0];
    }

    /** Mapped track info: the track groups of each renderer. */
    public static final class a_2 {
        public final n[] b;

        a_2(n[] groupsPerRenderer) {
            b = groupsPerRenderer;
        }
    }

    /** A selection override: these tracks of one group (its selection factory is not kept). */
    public static final class b_2 {
        public final int b;
        public final int[] c;

        public b_2(d.a_2 factory, int groupIndex, int... tracks) {
            b = groupIndex;
            c = tracks;
        }
    }
}
