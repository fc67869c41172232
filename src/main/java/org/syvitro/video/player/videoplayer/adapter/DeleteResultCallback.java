/*
 * Handles the result of a DeleteDialog for the VideoListManager that created it. After a delete it
 * either hands off to onSearchCollapse, or removes the selected items and emptied headers at
 * matching indexes from the manager's videoList and the adapter's filteredVideos. It then finishes
 * the adapter's action mode, shows a toast and calls the ad helper. The exitActionMode flag
 * decides whether the selection is cleared after both a delete and a cancel.
 */
package org.syvitro.video.player.videoplayer.adapter;

import android.widget.Toast;

import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.dialogs.DeleteDialog;

final class DeleteResultCallback implements DeleteDialog.DeleteCallback {
    final VideoListManager videoListManager;
    final boolean exitActionMode;

    DeleteResultCallback(VideoListManager videoListManager, boolean exitActionMode) {
        this.videoListManager = videoListManager;
        this.exitActionMode = exitActionMode;
    }

    @Override
    public final void onDeleted() {
        // Different sizes mean the adapter shows a filtered subset whose indexes do not match
        // videoList, so local removal is skipped.
        if (videoListManager.videoList.size() != videoListManager.adapter.filteredVideos.size() && videoListManager.adapterListener != null) {
            videoListManager.adapterListener.onSearchCollapse();
        } else {
            // Walking backwards keeps the lower indexes valid after each removal.
            for (int i = videoListManager.videoList.size() - 1; i >= 0; i--) {
                if (videoListManager.videoList.get(i).isSelected()) {
                    videoListManager.videoList.remove(i);
                    videoListManager.adapter.filteredVideos.remove(i);
                    videoListManager.adapter.notifyItemRemoved(i);
                }
            }

            if (AppController.getViewType().equalsIgnoreCase("time_viewtype")) {
                // drop date headers that no longer have any items below them
                int tempIndex = videoListManager.videoList.size();
                // tempIndex holds the index of the nearest header below i, or the list end, so a
                // header directly above it has no items. Example: in [H, H, v], index 1 is kept
                // and index 0 is removed because tempIndex is 1.
                for (int i = videoListManager.videoList.size() - 1; i >= 0; i--) {
                    if (videoListManager.videoList.get(i).isDate()) {
                        if (tempIndex == (i + 1)) {
                            videoListManager.videoList.remove(i);
                            videoListManager.adapter.filteredVideos.remove(i);
                            videoListManager.adapter.notifyItemRemoved(i);
                        }
                        tempIndex = i;
                    }
                }
            }
        }
        if (videoListManager.adapter.actionMode != null) {
            videoListManager.adapter.actionMode.finish();
        }
        if (exitActionMode) {
            videoListManager.adapter.clearSelection();
        }
        Toast.makeText(videoListManager.context, "Files are deleted successfully.", Toast.LENGTH_LONG).show();

        videoListManager.adsHelper.showAdRandomly(3);
    }

    @Override
    public final void onCancel() {
        if (exitActionMode) {
            videoListManager.adapter.clearSelection();
        }
    }
}
