/*
 * Stand-in for the support library's RecyclerView: a vertically scrolling grid holding one view
 * per adapter row (no recycling). Rows are created and bound synchronously on setAdapter and
 * every notify call, so they exist right after it: getChildAt(position) is the itemView of that
 * adapter position. The grid has the layout manager's span count columns; a row of span size N
 * takes N columns, and a row that no longer fits starts a new grid line.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    private Adapter adapter;
    private LayoutManager layoutManager;
    private final RecycledViewPool recycledViewPool = new RecycledViewPool();
    private final List<ViewHolder> holders = new ArrayList<>();
    private int contentHeight;
    private float lastY;
    private boolean dragging;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        rebuild();
    }

    /** The rows stay as they are; only their places in the grid change. */
    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    public RecycledViewPool getRecycledViewPool() {
        return recycledViewPool;
    }

    /** Creates and binds a view for every adapter position, replacing all rows. */
    private void rebuild() {
        removeAllViews();
        holders.clear();
        if (adapter == null) {
            return;
        }
        for (int position = 0; position < adapter.getItemCount(); position++) {
            ViewHolder holder = createAndBind(position);
            holders.add(holder);
            addView(holder.itemView);
        }
    }

    /** Binds one row again, creating a new view for it if its view type changed. */
    private void rebind(int position) {
        ViewHolder holder = holders.get(position);
        if (holder.itemViewType == adapter.getItemViewType(position)) {
            adapter.onBindViewHolder(holder, position);
            return;
        }
        holder = createAndBind(position);
        holders.set(position, holder);
        removeViewAt(position);
        addView(holder.itemView, position);
    }

    private ViewHolder createAndBind(int position) {
        int viewType = adapter.getItemViewType(position);
        ViewHolder holder = adapter.onCreateViewHolder(this, viewType);
        holder.itemViewType = viewType;
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        contentHeight = arrange(width, false);
        setMeasuredDimension(width, resolveSize(contentHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        arrange(r - l, true);
        scrollTo(0, getScrollY());
    }

    /** Measures (layout false) or places the rows in grid lines; returns the content height. */
    private int arrange(int width, boolean layout) {
        int inner = width - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int column = 0;
        int lineHeight = 0;
        for (int position = 0; position < getChildCount(); position++) {
            View child = getChildAt(position);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // The support RecyclerView skips layout when no layout manager is set; here one must
            // be set before any rows exist, or this line throws NullPointerException.
            int spans = layoutManager.spanCount();
            int span = Math.min(layoutManager.spanSize(position), spans);
            if (column + span > spans) {
                top += lineHeight;
                column = 0;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + inner * column / spans;
            int cellWidth = getPaddingLeft() + inner * (column + span) / spans - left;
            if (layout) {
                int childLeft = left + lp.leftMargin;
                int childTop = top + lp.topMargin;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                        childTop + child.getMeasuredHeight());
            } else {
                child.measure(
                        getChildMeasureSpec(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                                lp.leftMargin + lp.rightMargin, lp.width),
                        getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                                lp.topMargin + lp.bottomMargin, lp.height));
            }
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            column += span;
        }
        return top + lineHeight + getPaddingBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getY() - lastY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // There is no fling: scrolling stops when the finger lifts, whereas the support
            // RecyclerView keeps scrolling with the finger's velocity.
            scrollBy(0, (int) (lastY - event.getY()));
        }
        lastY = event.getY();
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        // The support RecyclerView ignores scrollTo and only logs a warning; this stub scrolls to
        // the given offset, clamped between 0 and the content height less the view height.
        super.scrollTo(0, Math.max(0, Math.min(y, contentHeight - getHeight())));
    }

    @Override
    protected int computeVerticalScrollRange() {
        return contentHeight;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    /** Supplies the rows: a view holder per view type, bound to a position. */
    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1;
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.rebuild();
            }
        }

        public final void notifyItemChanged(int position) {
            if (recyclerView != null) {
                recyclerView.rebind(position);
            }
        }

        /** The rows after the removed one change position, so every row is built again. */
        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }
    }

    /** One row's view. */
    public abstract static class ViewHolder {
        public final View itemView;
        int itemViewType;

        public ViewHolder(View itemView) {
            // The support class throws IllegalArgumentException for a null itemView; this stub
            // stores it unchecked.
            this.itemView = itemView;
        }
    }

    /** Arranges the rows; GridLayoutManager gives the columns and span sizes. */
    public abstract static class LayoutManager {
        int spanCount() {
            return 1;
        }

        int spanSize(int position) {
            return 1;
        }
    }

    /**
     * Row views kept for reuse. This RecyclerView creates every row's view anew on each rebuild,
     * so no view made for an earlier list or view type is reused, and there is nothing to clear.
     */
    public static class RecycledViewPool {
        public void clear() {
        }
    }
}
