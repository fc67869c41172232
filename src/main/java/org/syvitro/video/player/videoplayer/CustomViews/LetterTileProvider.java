/*
 * Composes each tile on a fresh ARGB canvas: first a filled circle in the caller's colour, then
 * the caller's icon drawn over it. One anti-aliased Paint is reused across calls, so its colour is
 * set again on every call.
 */
package org.syvitro.video.player.videoplayer.CustomViews;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

/**
 * Draws round coloured tiles with an icon in the middle, as shown above the lock screens.
 */
public class LetterTileProvider {

    private final Resources resources;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LetterTileProvider(Context context) {
        resources = context.getResources();
    }

    /**
     * A width x height bitmap holding a circle of the given colour, as large as fits, with the
     * icon centred on it at its own size.
     */
    public Bitmap getIconTile(int width, int height, int color, Bitmap icon) {
        Bitmap tile = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tile);
        paint.setColor(color);
        // The radius is half the shorter side, so a 100 x 60 tile gets a circle of radius 30
        // centred at (50, 30).
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);

        BitmapDrawable drawable = new BitmapDrawable(resources, icon);
        // An icon larger than the tile gets a negative offset, so it stays centred and its edges
        // fall outside the bitmap.
        int left = (width - drawable.getIntrinsicWidth()) / 2;
        int top = (height - drawable.getIntrinsicHeight()) / 2;
        drawable.setBounds(left, top, left + drawable.getIntrinsicWidth(), top + drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return tile;
    }
}
