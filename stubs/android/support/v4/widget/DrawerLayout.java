/*
 * Stand-in for the support library's DrawerLayout: content children fill the layout, and the child
 * whose layout_gravity is start (or left) is the drawer, laid over the content's left edge at its
 * own width. The drawer is hidden (INVISIBLE) while closed; openDrawer opens it (a scrim dims the
 * content beneath), closeDrawer closes it, as does a tap on the content beside it. isDrawerOpen
 * tells whether it is open, isDrawerVisible whether it is visible. There is only the start drawer,
 * so the gravity these take is not read. Listeners added with addDrawerListener hear the slide
 * offset (1 open, 0 closed) and then opened / closed.
 */
package android.support.v4.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends ViewGroup {
    /** Hears the drawer open and close. */
    public interface DrawerListener {
        /**
         * The support listener also has onDrawerStateChanged, which is never called here.
         */
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    /** Margins plus layout_gravity, which marks the drawer child. */
    public static class LayoutParams extends MarginLayoutParams {
        public int gravity = Gravity.NO_GRAVITY;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_gravity});
            gravity = a.getInt(0, Gravity.NO_GRAVITY);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private final List<DrawerListener> listeners = new ArrayList<>();
    private boolean open;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Opens the drawer. */
    public void openDrawer(int gravity) {
        // The support library animates the drawer in or out, reporting slide offsets as it moves
        // and opened or closed once it settles; here it switches at once with a single slide call.
        // With no start drawer the support library throws IllegalArgumentException, while this
        // stub fails on the null drawer.
        if (!open) {
            open = true;
            View drawer = findDrawer();
            drawer.setVisibility(VISIBLE);
            invalidate();
            for (DrawerListener listener : new ArrayList<>(listeners)) {
                listener.onDrawerSlide(drawer, 1f);
                listener.onDrawerOpened(drawer);
            }
        }
    }

    /** Closes the drawer. */
    public void closeDrawer(int gravity) {
        if (open) {
            open = false;
            View drawer = findDrawer();
            drawer.setVisibility(INVISIBLE);
            invalidate();
            for (DrawerListener listener : new ArrayList<>(listeners)) {
                listener.onDrawerSlide(drawer, 0f);
                listener.onDrawerClosed(drawer);
            }
        }
    }

    /** Whether the drawer is open. */
    public boolean isDrawerOpen(int gravity) {
        return open;
    }

    /** Whether the drawer is visible. */
    public boolean isDrawerVisible(int gravity) {
        View drawer = findDrawer();
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    private boolean isDrawer(View child) {
        int gravity = Gravity.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity, getLayoutDirection());
        return (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
    }

    private View findDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            if (isDrawer(getChildAt(i))) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The support library throws IllegalArgumentException unless both specs are EXACTLY and
        // keeps the drawer at least 64dp short of the layout's width; this stub takes each spec's
        // size and lets the drawer take the width it asks for.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childHeight = MeasureSpec.makeMeasureSpec(height - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY);
            if (isDrawer(child)) {
                child.setVisibility(open ? VISIBLE : INVISIBLE);
                child.measure(getChildMeasureSpec(widthMeasureSpec, lp.leftMargin + lp.rightMargin, lp.width), childHeight);
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY), childHeight);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.layout(lp.leftMargin, lp.topMargin, lp.leftMargin + child.getMeasuredWidth(),
                    lp.topMargin + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (open && !isDrawer(child)) {
            canvas.drawColor(0x99000000);
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return open && event.getActionMasked() == MotionEvent.ACTION_DOWN && event.getX() > findDrawer().getRight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (open && event.getActionMasked() == MotionEvent.ACTION_UP) {
            closeDrawer(Gravity.START);
            return true;
        }
        return open;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }
}
