/*
 * A plain holder. name and path are null until set, and trackPosition is a long that stays 0 until
 * set, with no unit fixed by this class.
 */
package org.syvitro.video.player.videoplayer.Model;

/**
 * A played video and the position to resume it from, kept in AppController's recent list.
 */
public class ResumeVideoModel {
    private String name;
    private String path;
    private long trackPosition;

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTrackPosition() {
        return trackPosition;
    }

    public void setTrackPosition(long trackPosition) {
        this.trackPosition = trackPosition;
    }
}
