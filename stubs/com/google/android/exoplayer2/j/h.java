// Stand-in for the player engine (ExoPlayer): a DataSpec, the Uri of the data to open.
package com.google.android.exoplayer2.j;

import android.net.Uri;

public final class h {
    public final Uri a;

    public h(Uri uri) {
        a = uri;
    }
}
