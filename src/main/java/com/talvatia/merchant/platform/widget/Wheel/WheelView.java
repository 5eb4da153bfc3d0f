/*
 * Draws a vertical wheel of the adapter's numbers and turns it by dragging. currentItem is the
 * state every part shares: setCurrentItem changes it and notifies the changing listeners, onDraw
 * paints the rows around it shifted by dragOffset, and onTouchEvent adds the drag distance to
 * dragOffset and steps currentItem each time that offset passes half an item. textPx and
 * itemHeight feed both measuring and drawing, so text size and top padding set the view's height
 * and the row spacing. Set the adapter before the item, since setCurrentItem ignores calls while
 * there are no items.
 */
package com.talvatia.merchant.platform.widget.Wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A number wheel: shows a few lines of its adapter's items around the current one, which is drawn
 * in the selected colour between two divider lines. Dragging it up or down turns it item by item;
 * a cyclic wheel wraps around at its ends.
 */
public class WheelView extends View {

    private static final int DEFAULT_TEXT_SIZE = 24;

    /** Text size in pixels; 0 or less uses a default. Set directly by {@link WheelDatePicker}. */
    public int textSize;
    private NumericWheelAdapter adapter;
    private boolean cyclic;
    private String label;
    private int currentItem;
    private int itemLines = 5;
    private int dividerWidth = 2;
    private int paddingLeft;
    /**
     * Applied both above and below each item's text, so it counts twice in itemHeight.
     */
    private int paddingTop = 6;
    private int paddingRight;
    private int textColor = 0xFF999999;
    private int selectedTextColor = 0xFF333333;
    private Drawable wheelForeground;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private float lastY;
    /**
     * Pixels dragged since the last item step. It is reset on touch down and on release, and kept
     * near half an item while moving.
     */
    private float dragOffset;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        // A shorter adapter pulls the current item back to its last entry. Example: item 30 with a
        // new adapter of 28 items becomes item 27, and the listeners are told. An empty adapter
        // leaves currentItem untouched.
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count > 0 && currentItem >= count) {
            setCurrentItem(count - 1);
        }
        requestLayout();
        invalidate();
    }

    public NumericWheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Text drawn after the current item, e.g. a unit. */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Turns the wheel to item {@code index} (wrapped when cyclic) and tells the listeners. */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // Out-of-range indexes are ignored on a plain wheel. A cyclic wheel wraps them with a
        // double modulo so negatives work too: with 12 items, -1 becomes 11 and 13 becomes 1.
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        // Setting the same item again notifies no one.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // The loop runs over a copy, so a listener may add listeners during its callback
            // without breaking the iteration.
            for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                l.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setTextSize(float size) {
        textSize = (int) size;
        requestLayout();
        invalidate();
    }

    /** Number of lines shown. */
    public void setItemLines(int lines) {
        // Zero or negative counts are ignored and keep the previous value.
        if (lines > 0) {
            itemLines = lines;
            requestLayout();
        }
    }

    public void setDividerWidth(int width) {
        dividerWidth = width;
        invalidate();
    }

    public void setItemPadding(int left, int top, int right) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        invalidate();
    }

    /** Colours of the shadows above and below the current item, from the edge inward. */
    public void setShadowColors(int start, int middle, int end) {
        int[] colors = new int[] {start, middle, end};
        // The same three colours are mirrored, so both gradients start at the view's outer edge
        // and end at the central band.
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    /** Drawable over the current item. */
    public void setWheelForeground(int resource) {
        wheelForeground = getResources().getDrawable(resource);
        invalidate();
    }

    private int textPx() {
        // The default is 24 scaled by screen density, e.g. 48 px at density 2.0.
        return textSize > 0 ? textSize : (int) (DEFAULT_TEXT_SIZE * getResources().getDisplayMetrics().density);
    }

    private int itemHeight() {
        // Example: 48 px text with padding 6 gives rows 60 px apart.
        return textPx() + 2 * paddingTop;
    }

    private String itemText(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return null;
        }
        if (cyclic) {
            index = ((index % count) + count) % count;
        }
        return adapter.getItem(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textPx());
        // The width is sized to four digit characters plus the label, plus both paddings.
        int w = (int) paint.measureText("0000" + (label == null ? "" : label)) + paddingLeft + paddingRight
                + getPaddingLeft() + getPaddingRight();
        int h = itemHeight() * itemLines + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = itemHeight();
        float centerY = getHeight() / 2.0f;
        float centerX = (getWidth() + paddingLeft - paddingRight) / 2.0f;
        paint.setTextSize(textPx());
        paint.setTextAlign(Paint.Align.CENTER);
        // Draws one more row on each side than half of itemLines, so a row sliding in during a
        // drag is already painted. With 5 lines, rows -3..3 are drawn.
        int half = itemLines / 2 + 1;
        for (int i = -half; i <= half; i++) {
            // Returns null past the ends of a plain wheel, which leaves those rows blank.
            String text = itemText(currentItem + i);
            if (text == null) {
                continue;
            }
            // The row centre plus the drag offset, lowered by a third of the text size so the
            // digits sit centred on the line. Example: height 300, rows 60, i = -1, drag 10, text
            // 48 gives 150 - 60 + 10 + 16 = 116.
            float baseline = centerY + i * itemHeight + dragOffset + textPx() / 3.0f;
            paint.setColor(i == 0 ? selectedTextColor : textColor);
            canvas.drawText(i == 0 && label != null ? text + label : text, centerX, baseline, paint);
        }
        // Top edge of the central band. The foreground, both shadows and both dividers are placed
        // from it.
        int top = (int) (centerY - itemHeight / 2.0f);
        if (wheelForeground != null) {
            wheelForeground.setBounds(0, top, getWidth(), top + itemHeight);
            wheelForeground.draw(canvas);
        }
        // setShadowColors sets both shadows together, so checking one is enough.
        if (topShadow != null) {
            topShadow.setBounds(0, 0, getWidth(), top);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, top + itemHeight, getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
        if (dividerWidth > 0) {
            paint.setColor(selectedTextColor);
            paint.setStrokeWidth(dividerWidth);
            canvas.drawLine(0, centerY - itemHeight / 2.0f, getWidth(), centerY - itemHeight / 2.0f, paint);
            canvas.drawLine(0, centerY + itemHeight / 2.0f, getWidth(), centerY + itemHeight / 2.0f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = event.getY();
            dragOffset = 0;
            // Keeps a parent such as a scroll view from taking over the gesture, so vertical drags
            // turn the wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        case MotionEvent.ACTION_MOVE:
            dragOffset += event.getY() - lastY;
            lastY = event.getY();
            int itemHeight = itemHeight();
            // dragging down shows earlier items, dragging up later ones
            while (dragOffset > itemHeight / 2.0f && (cyclic || currentItem > 0)) {
                setCurrentItem(currentItem - 1);
                dragOffset -= itemHeight;
            }
            // With no adapter the count is 0, so the limit becomes -1 and the wheel never steps
            // forward.
            int count = adapter == null ? 0 : adapter.getItemsCount();
            while (dragOffset < -itemHeight / 2.0f && (cyclic || currentItem < count - 1)) {
                setCurrentItem(currentItem + 1);
                dragOffset += itemHeight;
            }
            invalidate();
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Releasing snaps the rows back onto the current item. There is no fling or settling
            // animation.
            dragOffset = 0;
            invalidate();
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }
}
