/*
 * Handles the positive button of a MaterialDialog by opening the system folder picker with request
 * code 3. The picker is started from whichever of MainActivity or SubFolderActivity the held
 * context is.
 */
package org.syvitro.video.player.videoplayer.filemanager;

import android.content.Intent;

import org.syvitro.video.player.videoplayer.Activity.SubFolderActivity;
import org.syvitro.video.player.videoplayer.MainActivity;

public final class OpenDocumentTreeAction extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {

    final ContextHolder holder;

    public OpenDocumentTreeAction(ContextHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onPositive() {
        // Other context types start nothing, and any exception from the launch is ignored.
        try {
            if (holder.context instanceof MainActivity)
                ((MainActivity) holder.context).startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 3);
            if (holder.context instanceof SubFolderActivity)
                ((SubFolderActivity) holder.context).startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 3);
        } catch (Exception e) {

        }
    }
}
