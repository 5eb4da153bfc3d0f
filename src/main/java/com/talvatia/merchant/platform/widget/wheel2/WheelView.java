/*
 * Draws a vertical wheel of adapter rows with the current row in the middle, an optional
 * foreground over that row and gradient shadows above and below it. The rows are not child views:
 * rowView has the adapter fill cached views laid out in an unattached frame, and onDraw draws each
 * one shifted to its slot. onTouchEvent turns drag distance into dragOffset, stepping currentItem
 * each time the drag passes half a row and keeping the remainder as the offset. setCurrentItem
 * tells the changing listeners about each step, the scrolling listeners hear when a drag starts
 * and ends, and lifting the finger puts the rows back at rest.
 */
package com.talvatia.merchant.platform.widget.wheel2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.talvatia.merchant.platform.widget.wheel2.adapters.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of row views from a {@link BaseWheelAdapter}: the current row sits in the middle under a
 * foreground highlight, with fading shadows above and below. Dragging it turns it row by row.
 */
public class WheelView extends View {

    /**
     * Row height in dp for measuring, and for drawing before the view has a height.
     */
    private static final int DEFAULT_ROW_DP = 40;

    private BaseWheelAdapter viewAdapter;
    /**
     * Rows that fit in the view; the view's height is divided by it to get the row height.
     */
    private int visibleItems = 5;
    private int currentItem;
    private Drawable wheelForeground;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    /** Row views are built and laid out in this (never attached) frame. */
    private FrameLayout rowHost;
    /**
     * One recycled row view per drawing slot, indexed by the row's distance from the middle plus
     * half.
     */
    private final List<View> rowCache = new ArrayList<View>();
    private float lastY;
    /**
     * Pixels the rows are shifted during a drag; onTouchEvent keeps it within half a row except at
     * either end of the list.
     */
    private float dragOffset;
    /**
     * True from the first move of a drag until the finger lifts, so the scroll listeners hear each
     * start and finish once.
     */
    private boolean scrolling;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Colours of the shadows above and below the current row, from the edge inward. */
    public void setShadowColors(int start, int middle, int end) {
        // Both shadows get the same colours with opposite orientations, so the start colour sits
        // at the view's top and bottom edges.
        int[] colors = new int[] {start, middle, end};
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    /** Drawable over the current row. */
    public void setWheelForeground(int resource) {
        wheelForeground = getResources().getDrawable(resource);
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setViewAdapter(BaseWheelAdapter adapter) {
        viewAdapter = adapter;
        // Cached rows came from the previous adapter, so they are dropped and the new one builds
        // its own.
        rowCache.clear();
        int count = itemCount();
        // Clamps an index the new adapter no longer has: current 7 with 5 items becomes 4, and an
        // empty adapter gives 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public BaseWheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Turns the wheel to row {@code index} and tells the changing listeners. */
    public void setCurrentItem(int index) {
        int count = itemCount();
        // An empty wheel, an out-of-range index or the current index is ignored, and no listener
        // is told.
        if (count == 0 || index < 0 || index >= count || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Iterates a copy so a listener can add listeners during the callback without breaking the
        // loop.
        for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            l.onChanged(this, old, index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemCount();
    }

    private int rowHeight() {
        // Height 200 over 5 rows gives 40 px; before layout the height is 0 and the dp default is
        // used, and Math.max guards against zero visible items.
        int h = getHeight() > 0 ? getHeight() / Math.max(1, visibleItems) : 0;
        return h > 0 ? h : (int) (DEFAULT_ROW_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants visibleItems default rows: at density 2, 5 rows ask for 400 px, which resolveSize
        // may cut to the parent's limit.
        int rowHeight = (int) (DEFAULT_ROW_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(rowHeight * visibleItems, heightMeasureSpec));
    }

    private View rowView(int index, int slot, int width, int height) {
        if (rowHost == null) {
            rowHost = new FrameLayout(getContext());
        }
        // Grows the cache with nulls so the slot exists; a null convertView makes the adapter
        // inflate a new row.
        while (rowCache.size() <= slot) {
            rowCache.add(null);
        }
        View row = viewAdapter.getItemView(index, rowCache.get(slot), rowHost);
        rowCache.set(slot, row);
        // The frame is not attached, so nothing else measures or lays out the row; it is sized to
        // exactly one row here before drawing.
        row.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        row.layout(0, 0, width, height);
        return row;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int rowHeight = rowHeight();
        int width = getWidth();
        // Top edge of the middle row: height 200 and row 40 give 80.
        int middleTop = (getHeight() - rowHeight) / 2;
        // One extra row past each half, so rows sliding in during a drag are drawn: 5 visible
        // gives half 3 and slots 0 to 6.
        int half = visibleItems / 2 + 1;
        int count = itemCount();
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            View row = rowView(index, i + half, width, rowHeight);
            canvas.save();
            // Row i sits i rows from the middle, shifted by the drag.
            canvas.translate(0, middleTop + i * rowHeight + dragOffset);
            row.draw(canvas);
            canvas.restore();
        }
        if (wheelForeground != null) {
            wheelForeground.setBounds(0, middleTop, width, middleTop + rowHeight);
            wheelForeground.draw(canvas);
        }
        // Both shadows are created together in setShadowColors, so checking one covers the other.
        if (topShadow != null) {
            topShadow.setBounds(0, 0, width, middleTop);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, middleTop + rowHeight, width, getHeight());
            bottomShadow.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = event.getY();
            dragOffset = 0;
            if (getParent() != null) {
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        case MotionEvent.ACTION_MOVE:
            if (!scrolling) {
                scrolling = true;
                for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                    l.onScrollingStarted(this);
                }
            }
            // Adds the movement since the last event to the running offset.
            dragOffset += event.getY() - lastY;
            lastY = event.getY();
            int rowHeight = rowHeight();
            // dragging down shows earlier rows, dragging up later ones
            while (dragOffset > rowHeight / 2.0f && currentItem > 0) {
                // Row 40 and an offset of +50: that passes 20, so the wheel steps back one row and
                // the offset drops to 10, keeping the drawn rows where the finger put them.
                setCurrentItem(currentItem - 1);
                dragOffset -= rowHeight;
            }
            // The mirror case for dragging up, which stops at the last row.
            while (dragOffset < -rowHeight / 2.0f && currentItem < itemCount() - 1) {
                setCurrentItem(currentItem + 1);
                dragOffset += rowHeight;
            }
            invalidate();
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Lifting the finger puts the rows back at rest at once, with no animation.
            dragOffset = 0;
            invalidate();
            if (scrolling) {
                scrolling = false;
                for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                    l.onScrollingFinished(this);
                }
            }
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }
}
