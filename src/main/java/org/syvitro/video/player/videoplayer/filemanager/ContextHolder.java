package org.syvitro.video.player.videoplayer.filemanager;

import android.content.Context;

/**
 * Holds the context used by file actions.
 */
public final class ContextHolder {

    /**
     * Read by OpenDocumentTreeAction to choose which activity opens the picker.
     */
    public final Context context;

    /**
     * @param c The context to work in.
     */
    public ContextHolder(final Context c) {

        this.context = c;
    }


}
