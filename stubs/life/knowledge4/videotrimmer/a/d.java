/*
 * Stand-in for K4LVideoTrimmer's OnTrimVideoListener under its short name: z_() when a cut
 * starts, a(uri) with the new file, a(message) when the file cannot be cut, c() on Cancel.
 */
package life.knowledge4.videotrimmer.a;

import android.net.Uri;

public interface d {
    void z_();

    void a(Uri uri);

    void c();

    void a(String message);
}
