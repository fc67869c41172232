/*
 * Stand-in for the support library's ActionBarDrawerToggle: it puts the drawer indicator (mSlider,
 * three bars turning into an arrow as the drawer opens) on the toolbar's navigation button and
 * follows the drawer as its listener. A click on the navigation button goes to
 * mToolbarNavigationClickListener when one is set, else opens or closes the drawer. The fields are
 * public because the app drives the toggle through them.
 */
package android.support.v7.app;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    public boolean mDrawerIndicatorEnabled = true;
    public DrawerArrow mSlider;
    public DrawerLayout mDrawerLayout;
    public int mOpenDrawerContentDescRes;
    public int mCloseDrawerContentDescRes;
    public View.OnClickListener mToolbarNavigationClickListener;
    private final Toolbar toolbar;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        this.toolbar = toolbar;
        mDrawerLayout = drawerLayout;
        TypedArray a = toolbar.getContext().obtainStyledAttributes(new int[]{android.R.attr.colorControlNormal});
        mSlider = new DrawerArrow(a.getColor(0, 0xFFFFFFFF), activity.getResources().getDisplayMetrics().density);
        a.recycle();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The support toggle toggles the drawer whenever mDrawerIndicatorEnabled is true
                // and calls mToolbarNavigationClickListener only when it is false, doing nothing
                // if no listener is set; here a set listener always takes the click, and without
                // one the drawer toggles whatever mDrawerIndicatorEnabled says.
                if (mToolbarNavigationClickListener != null) {
                    mToolbarNavigationClickListener.onClick(view);
                } else if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
            }
        });
    }

    /** Shows the indicator on the toolbar's navigation button, described by the string resource. */
    public void setActionBarUpIndicator(Drawable indicator, int contentDescRes) {
        toolbar.setNavigationIcon(indicator);
        toolbar.setNavigationContentDescription(contentDescRes);
    }

    /** 0 shows the three bars, 1 the arrow. */
    public void setPosition(float position) {
        mSlider.setProgress(position);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        setPosition(Math.min(1f, Math.max(0f, slideOffset)));
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setPosition(1f);
        if (mDrawerIndicatorEnabled) {
            toolbar.setNavigationContentDescription(mCloseDrawerContentDescRes);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        setPosition(0f);
        if (mDrawerIndicatorEnabled) {
            toolbar.setNavigationContentDescription(mOpenDrawerContentDescRes);
        }
    }

    /** Three bars that turn, with the outer two folding into an arrow head, as progress goes to 1. */
    public static class DrawerArrow extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;
        private float progress;

        DrawerArrow(int color, float density) {
            this.density = density;
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
        }

        void setProgress(float progress) {
            this.progress = progress;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            float centerX = getBounds().exactCenterX();
            float centerY = getBounds().exactCenterY();
            float half = 9 * density;
            float gap = 6 * density;
            canvas.save();
            canvas.rotate(180 * progress, centerX, centerY);
            canvas.drawLine(centerX - half, centerY, centerX + half, centerY, paint);
            for (int side = -1; side <= 1; side += 2) {
                // at 0 the outer bars lie level; at 1 they run from near the middle to the tip
                float startX = centerX - half + progress * 1.2f * half;
                float endY = centerY + side * gap * (1 - progress);
                canvas.drawLine(startX, centerY + side * gap, centerX + half, endY, paint);
            }
            canvas.restore();
        }

        @Override
        public int getIntrinsicWidth() {
            return Math.round(24 * density);
        }

        @Override
        public int getIntrinsicHeight() {
            return Math.round(24 * density);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
