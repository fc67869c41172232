/*
 * One static call changes a view's top padding and, for a fixed height, its layout height. Each
 * call adds the status bar height again, so it must run only once per view.
 */
package org.syvitro.video.player.videoplayer.Utils;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps a toolbar clear of the status bar on screens that draw behind it.
 */
public final class StatusBarHelper {

    private StatusBarHelper() {
    }

    /**
     * Adds the status bar height to the view's top padding. A view with a fixed height grows by
     * the same amount, so its content keeps its room. Without the platform's
     * "status_bar_height" dimen nothing changes.
     */
    public static void applyStatusBarPadding(View view) {
        Resources resources = view.getResources();
        // getIdentifier returns 0 when the platform has no such dimen, and the check below catches
        // that.
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resId <= 0) {
            return;
        }
        int statusBarHeight = resources.getDimensionPixelSize(resId);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only a positive pixel height is fixed. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
        // skipped, and a wrap-content view already grows with its padding. Example: a height of
        // 168 px with a 72 px status bar becomes 240 px.
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            view.setLayoutParams(params);
        }
    }
}
