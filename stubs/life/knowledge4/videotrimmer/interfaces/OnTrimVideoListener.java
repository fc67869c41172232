/*
 * Stand-in for K4LVideoTrimmer's OnTrimVideoListener: onTrimStarted() when a cut starts,
 * getResult(uri) with the new file, onError(message) when the file cannot be cut, cancelAction()
 * on Cancel.
 */
package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {
    void onTrimStarted();

    void getResult(Uri uri);

    void cancelAction();

    void onError(String message);
}
