/*
 * fillViews creates every child whenever the adapter is set or its data changes. onMeasure gives
 * each child its natural width, and onLayout places the children edge to edge and centres them
 * vertically. Scrolling moves the view's own scrollX, not the children. A drag changes scrollX
 * directly; a fling runs the OverScroller, and computeScroll advances it one frame at a time.
 * Every scroll position stays between 0 and maxScroll.
 */
package com.mimefen.ujstore.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * A list of the adapter's views laid out left to right, scrolled by dragging or flinging. A tap on
 * an item calls the OnItemClickListener; setSelection scrolls an item into view. It makes a view for
 * every item (no recycling): the lists shown here are short.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * -1 means no selection is waiting to be applied in onLayout.
     */
    private int pendingSelection = -1;

    /**
     * Any data change rebuilds all the children from the adapter.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching down stops a running fling, so the finger catches the list.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Once a drag begins, an enclosing scroll view or pager can no longer take over
                // the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is positive when the finger moves left. Example: a 30 px move to the
                // left takes scrollX from 100 to 130, and clamp then limits it.
                scrollTo(clamp(getScrollX() + (int) distanceX), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // velocityX is negated so that a leftward fling increases scrollX. The range 0 to
                // maxScroll keeps the fling within the content.
                scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScroll(), 0, 0);
                // Schedules frames so that computeScroll runs and advances the fling.
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Converts the tap to content coordinates, in which the children are laid out.
                // Example: a tap at 50 with scrollX 200 is at 250.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // The child index equals the adapter position, because fillViews adds one
                        // child per item, in order.
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered so that its data changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts scrolled to its first item.
        scrollTo(0, 0);
        fillViews();
    }

    private void fillViews() {
        // Children are removed and added in layout mode, which avoids a layout request for each
        // change. requestLayout below then asks for a single pass.
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // MATCH_PARENT is not positive, so onMeasure gives such a child the same
                    // AT_MOST height as wrap_content.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls so that the item at position shows, as far left as the list allows. */
    @Override
    public void setSelection(int position) {
        // Only recorded here, because the children may not have their positions yet. onLayout
        // applies it, and an out-of-range position is dropped there.
        pendingSelection = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Widths are unconstrained so each child takes its natural width. The row can therefore be
        // wider than the view, which is what scrolling covers.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // A positive fixed width or height in the child's params is used exactly.
            int widthSpec = params.width > 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY) : childWidthSpec;
            int heightSpec = params.height > 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY) : childHeightSpec;
            child.measure(widthSpec, heightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            // Example: AT_MOST 300 with a tallest child of 120 gives 120. UNSPECIFIED gives the
            // tallest child's height, and EXACTLY keeps the given height.
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(maxChildHeight, height) : maxChildHeight;
        }
        // Width always takes the given size, whatever its mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Example: in a list 120 tall, a child 80 tall gets a top of 20.
            int childTop = (bottom - top - child.getMeasuredHeight()) / 2;
            child.layout(x, childTop, x + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        if (pendingSelection >= 0 && pendingSelection < getChildCount()) {
            // Example: if the item's left edge is at 450 but maxScroll is 300, scrollX becomes
            // 300. The item shows, just not at the left edge.
            scrollTo(clamp(getChildAt(pendingSelection).getLeft()), 0);
            pendingSelection = -1;
        } else {
            // Re-clamping after each layout keeps scrollX within range when the content shrinks or
            // the view grows wider.
            scrollTo(clamp(getScrollX()), 0);
        }
    }

    private int maxScroll() {
        int count = getChildCount();
        // Example: a last child ending at 900 in a view 600 wide gives 300. Content narrower than
        // the view gives 0.
        return count == 0 ? 0 : Math.max(0, getChildAt(count - 1).getRight() - getWidth());
    }

    private int clamp(int x) {
        return Math.max(0, Math.min(x, maxScroll()));
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // No clamp is needed here, because the fling's bounds were set to 0 and maxScroll when
            // it started.
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get each event first, so their own press and click handling works. The detector
        // then sees every event, even ones a child consumed, so a drag that starts on an item
        // still scrolls.
        boolean handled = super.dispatchTouchEvent(ev);
        return gestureDetector.onTouchEvent(ev) || handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every event, so when no child takes the down event, the rest of the gesture is
        // still delivered to this view.
        return true;
    }
}
