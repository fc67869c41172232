// Stand-in for the player engine (ExoPlayer): the default data source factory, holding the context
// and user agent it is given. Its sources open local files; web streams are not fetched.
package com.google.android.exoplayer2.j;

import android.content.Context;

public final class l implements f.a_2 {
    public final Context a;
    public final String b;

    public l(Context context, String userAgent) {
        a = context;
        b = userAgent;
    }

    @Override
    public f a() {
        return new o();
    }
}
