// Stand-in for androidx RecyclerView: one child per adapter item in a row, column or grid, scrolled by drag or k1.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final int touchSlop;
    private LinearLayoutManager layout;
    private Adapter adapter;
    // Distance scrolled away from the side the content is anchored to.
    private int scrolled;
    private float lastTouch;
    private boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LinearLayoutManager layout) {
        this.layout = layout;
        scrolled = 0;
        requestLayout();
    }

    /**
     * A null adapter fails at once here, whereas the library accepts null to clear the list.
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.view = this;
        removeAllViews();
        holders.clear();
        scrolled = 0;
        rebind();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /**
     * Scrolls at once. When nothing moves nothing is reported, which ends the recursion of a
     * listener that scrolls again from onScrollStateChanged.
     */
    public void smoothScrollBy(int dx, int dy) {
        // No SCROLL_STATE_SETTLING is ever reported, unlike the library's animated smooth scroll;
        // listeners get one onScrolled and then IDLE.
        int moved = scrollContent(layout.horizontal ? dx : dy);
        if (moved != 0) {
            dispatchScrolled(moved);
            dispatchState(SCROLL_STATE_IDLE);
        }
    }

    @SuppressWarnings("unchecked")
    void rebind() {
        // Every item gets its own child view, kept for the whole list, while the library creates
        // views only for items in view and recycles the rest.
        int count = adapter.getItemCount();
        if (count != holders.size()) {
            removeAllViews();
            holders.clear();
        }
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            if (i == holders.size() || holders.get(i).viewType != type) {
                ViewHolder holder = adapter.onCreateViewHolder(this, type);
                holder.viewType = type;
                if (i == holders.size()) {
                    holders.add(holder);
                } else {
                    removeViewAt(i);
                    holders.set(i, holder);
                }
                addView(holder.itemView, i);
            }
            adapter.onBindViewHolder(holders.get(i), i);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (layout == null) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }
        boolean hor = layout.horizontal;
        int mainSpec = hor ? widthSpec : heightSpec;
        int crossSpec = hor ? heightSpec : widthSpec;
        int mainPad = hor ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int crossPad = hor ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int mainAvail = Math.max(0, MeasureSpec.getSize(mainSpec) - mainPad);
        int crossAvail = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPad);
        int cellSpec = layout.spans == 1
                ? MeasureSpec.makeMeasureSpec(crossAvail, MeasureSpec.getMode(crossSpec))
                : MeasureSpec.makeMeasureSpec(crossAvail / layout.spans, MeasureSpec.EXACTLY);
        int maxCross = 0;
        // All children are measured here, not only those in view as in the library.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int mainMargins = hor ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
            int crossMargins = hor ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin;
            int size = hor ? lp.width : lp.height;
            int childMain = size >= 0 ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                    : size == LayoutParams.MATCH_PARENT && MeasureSpec.getMode(mainSpec) != MeasureSpec.UNSPECIFIED
                    ? MeasureSpec.makeMeasureSpec(Math.max(0, mainAvail - mainMargins), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childCross = getChildMeasureSpec(cellSpec, crossMargins, hor ? lp.height : lp.width);
            if (hor) {
                child.measure(childMain, childCross);
            } else {
                child.measure(childCross, childMain);
            }
            maxCross = Math.max(maxCross, (hor ? child.getMeasuredHeight() : child.getMeasuredWidth()) + crossMargins);
        }
        int content = 0;
        for (int line : lineSizes()) {
            content += line;
        }
        int mainSize = resolveSize(content + mainPad, mainSpec);
        int crossSize = resolveSize(maxCross * layout.spans + crossPad, crossSpec);
        setMeasuredDimension(hor ? mainSize : crossSize, hor ? crossSize : mainSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layout != null) {
            place();
        }
    }

    // Main-axis size of each line (a row of a vertical grid), children in adapter order.
    private int[] lineSizes() {
        int[] lines = new int[(getChildCount() + layout.spans - 1) / layout.spans];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int size = layout.horizontal ? child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                    : child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            lines[i / layout.spans] = Math.max(lines[i / layout.spans], size);
        }
        return lines;
    }

    private boolean anchoredAtEnd() {
        return layout.reverse ^ layout.fromEnd;
    }

    // Clamps the scroll to the content and lays the children out at it.
    private void place() {
        boolean hor = layout.horizontal;
        int[] lines = lineSizes();
        int[] lineStart = new int[lines.length];
        int content = 0;
        for (int k = 0; k < lines.length; k++) {
            lineStart[k] = content;
            content += lines[k];
        }
        int viewport = hor ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        scrolled = Math.max(0, Math.min(scrolled, content - viewport));
        int offset = (anchoredAtEnd() ? viewport - content + scrolled : -scrolled)
                + (hor ? getPaddingLeft() : getPaddingTop());
        int cell = (hor ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight()) / layout.spans;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int k = i / layout.spans;
            int main = offset + (layout.reverse ? content - lineStart[k] - lines[k] : lineStart[k]);
            int cross = (i % layout.spans) * cell;
            int left = hor ? main + lp.leftMargin : getPaddingLeft() + cross + lp.leftMargin;
            int top = hor ? getPaddingTop() + cross + lp.topMargin : main + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    // delta > 0 brings later content (right or below) into view; returns the amount moved.
    private int scrollContent(int delta) {
        int old = scrolled;
        scrolled += anchoredAtEnd() ? -delta : delta;
        place();
        return anchoredAtEnd() ? old - scrolled : scrolled - old;
    }

    private void dispatchScrolled(int moved) {
        if (moved == 0) {
            return;
        }
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, layout.horizontal ? moved : 0, layout.horizontal ? 0 : moved);
        }
    }

    private void dispatchState(int state) {
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollStateChanged(this, state);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return drag(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        drag(e);
        return true;
    }

    // Taps go on to the items; a move past the touch slop becomes a drag (state 1, then 0 on release).
    private boolean drag(MotionEvent e) {
        // Only pointer index 0 is read; the library follows the active pointer through
        // multi-touch.
        float pos = layout.horizontal ? e.getX() : e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch = pos;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (lastTouch - pos);
                if (!dragging && Math.abs(delta) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    dispatchState(SCROLL_STATE_DRAGGING);
                }
                if (dragging) {
                    lastTouch -= delta;
                    dispatchScrolled(scrollContent(delta));
                }
                break;
            // A release stops the list where it is, with no fling and no SETTLING state, unlike
            // the library, which keeps scrolling by the release velocity.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    dispatchState(SCROLL_STATE_IDLE);
                }
                break;
        }
        return dragging;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams m ? new LayoutParams(m) : new LayoutParams(p);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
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

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView view;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (view != null) {
                // Rebinding happens at once inside this call, where the library only marks the
                // data changed and rebinds on the next layout pass.
                view.rebind();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
