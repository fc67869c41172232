/*
 * Dismiss callback for the properties dialog opened by VideoListManager. When built with
 * exitActionMode true it clears the adapter's selection, and otherwise it does nothing.
 */
package org.syvitro.video.player.videoplayer.adapter;

import org.syvitro.video.player.videoplayer.filemanager.FileProperties;

/**
 * File properties callback
 */
final class FileActionCallback implements FileProperties.DismissCallback {
    final VideoListManager videoListManager;
    final boolean exitActionMode;

    FileActionCallback(VideoListManager videoListManager, boolean exitActionMode) {
        this.videoListManager = videoListManager;
        this.exitActionMode = exitActionMode;
    }

    @Override
    public final void onDismissed() {
        if (exitActionMode) {
            videoListManager.adapter.clearSelection();
        }
    }
}
