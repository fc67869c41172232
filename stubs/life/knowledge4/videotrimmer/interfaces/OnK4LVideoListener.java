/*
 * Stand-in for K4LVideoTrimmer's OnK4LVideoListener: onVideoPrepared() once the video's duration
 * has been read.
 */
package life.knowledge4.videotrimmer.interfaces;

public interface OnK4LVideoListener {
    void onVideoPrepared();
}
