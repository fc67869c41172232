/*
 * Stand-in for K4LVideoTrimmer's OnK4LVideoListener under its short name: A_() once the video's
 * duration has been read.
 */
package life.knowledge4.videotrimmer.a;

public interface a_2 {
    void A_();
}
