// Stand-in for the player engine (ExoPlayer): the default data source factory. Its sources open
// local files; web streams are not fetched, so the context and user agent it is given are not kept.
package com.google.android.exoplayer2.j;

import android.content.Context;

public final class l implements f.a_2 {
    public l(Context context, String userAgent) {
    }

    @Override
    public f a() {
        return new o();
    }
}
