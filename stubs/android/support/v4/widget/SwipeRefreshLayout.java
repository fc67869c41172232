/*
 * Stand-in for the support library's SwipeRefreshLayout: a layout around one scrolling child. A
 * downward drag that starts while the child is scrolled to its top, pulled past 64dp, starts
 * refreshing and calls the listener; while refreshing a ring in the first scheme colour shows at the
 * top. The app ends it with setRefreshing(false).
 */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    /** Called when a pull starts refreshing. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private int color = Color.BLACK;
    private float startY;
    private boolean pulling;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        invalidate();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** The ring is drawn in the first colour given. */
    public void setColorSchemeResources(int... colorResIds) {
        color = getContext().getColor(colorResIds[0]);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        track(event);
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && pulling) {
            pulling = false;
            // The pull distance is counted in full from the down point, and nothing is drawn while
            // the finger is still pulling.
            if (event.getY() - startY > 64 * getResources().getDisplayMetrics().density) {
                setRefreshing(true);
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        }
        return true;
    }

    /** A pull is a downward move past the touch slop while the child cannot scroll further up. */
    private void track(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = event.getY();
            pulling = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing
                && event.getY() - startY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && !getChildAt(0).canScrollVertically(-1)) {
            pulling = true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The support library animates the spinner, growing it with the pull and rotating it while
        // refreshing, and cycles through every scheme colour; this stub draws one still 270-degree
        // arc, and only while refreshing.
        if (refreshing) {
            float density = getResources().getDisplayMetrics().density;
            float centerX = getWidth() / 2f;
            float centerY = 40 * density;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(centerX, centerY, 20 * density, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3 * density);
            paint.setColor(color);
            canvas.drawArc(centerX - 10 * density, centerY - 10 * density, centerX + 10 * density,
                    centerY + 10 * density, -90, 270, false, paint);
        }
    }
}
