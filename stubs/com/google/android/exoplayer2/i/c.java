// Stand-in for the player engine (ExoPlayer): the default track selector. On top of the mapping
// selector (e) it keeps the parameters; with no override, the audio and text tracks are the first
// ones in the preferred language (compared as normalized codes), else the defaults. The track
// selection factory it is made with is not needed: nothing adapts.
package com.google.android.exoplayer2.i;

import com.google.android.exoplayer2.g.n;
import com.google.android.exoplayer2.k.u;
import com.google.android.exoplayer2.k_2;

import java.util.concurrent.atomic.AtomicReference;

public final class c extends e {
    public final AtomicReference<b_2> a = new AtomicReference<>(new b_2(null, null, false, true,
            Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, true, true,
            Integer.MAX_VALUE, Integer.MAX_VALUE, true));
    public c(com.google.android.exoplayer2.i.a_2.a_3 trackSelectionFactory) {
    }

    /** Sets the parameters. */
    public void a(b_2 parameters) {
        a.set(parameters);
    }

    @Override
    protected k_2 pick(int renderer, n groups) {
        String language = renderer == 1 ? a.get().a : renderer == 2 ? a.get().b : null;
        for (int i = 0; language != null && i < groups.b; i++) {
            if (language.equals(u.b(groups.c[i].b[0].y))) {
                return groups.c[i].b[0];
            }
        }
        return super.pick(renderer, groups);
    }

    /**
     * Parameters: a the preferred audio language, b the preferred text language. The other ten,
     * video and adaptation limits, are kept as given: nothing is decoded, so they change nothing.
     */
    public static final class b_2 {
        public final String a;
        public final String b;
        public final boolean j;
        public final boolean k;
        public final int c;
        public final int d;
        public final int e;
        public final boolean f;
        public final boolean l;
        public final int g;
        public final int h;
        public final boolean i;

        public b_2(String a, String b, boolean j, boolean k, int c, int d, int e, boolean f,
                boolean l, int g, int h, boolean i) {
            this.a = a;
            this.b = b;
            this.j = j;
            this.k = k;
            this.c = c;
            this.d = d;
            this.e = e;
            this.f = f;
            this.l = l;
            this.g = g;
            this.h = h;
            this.i = i;
        }
    }
}
