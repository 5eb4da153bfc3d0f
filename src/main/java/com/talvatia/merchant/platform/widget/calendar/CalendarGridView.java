/*
 * Stacks its children top to bottom at the grid's full width, each at the height it measures for
 * itself, and draws a divider line at the top of each child after the first. GONE children are
 * skipped in measuring, layout and divider drawing alike, so hidden rows take no space. The day
 * styling setters treat child 0 as the header and every later child as a row of day cells.
 */
package com.talvatia.merchant.platform.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A month's grid: child 0 is the weekday header row, children 1..6 the week rows, stacked and
 * separated by divider lines.
 */
public class CalendarGridView extends ViewGroup {

    private final Paint dividerPaint = new Paint();
    private int numRows = 6;

    public CalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        dividerPaint.setColor(0xFFDDDDDD);
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setDayBackground(int resId) {
        // Starts at 1 to leave the header alone. Every later child is cast to CalendarRowView, so
        // any other view type there would throw.
        for (int i = 1; i < getChildCount(); i++) {
            ((CalendarRowView) getChildAt(i)).setCellBackground(resId);
        }
    }

    public void setDayTextColor(int color) {
        for (int i = 1; i < getChildCount(); i++) {
            CalendarRowView row = (CalendarRowView) getChildAt(i);
            for (int c = 0; c < row.getChildCount(); c++) {
                View cell = row.getChildAt(c);
                // Only TextView cells take the colour; other cell types are left as they are.
                if (cell instanceof TextView) {
                    ((TextView) cell).setTextColor(color);
                }
            }
        }
    }

    public void setDayPadding(int padding) {
        for (int i = 1; i < getChildCount(); i++) {
            CalendarRowView row = (CalendarRowView) getChildAt(i);
            for (int c = 0; c < row.getChildCount(); c++) {
                row.getChildAt(c).setPadding(padding, padding, padding, padding);
            }
        }
    }

    public void setNumRows(int rows) {
        if (numRows != rows) {
            numRows = rows;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered width whatever the spec mode, so the grid is as wide as its parent
        // allows.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child gets exactly the grid's width and unbounded height, so its own content
            // decides its height. Example: a 40 px header and six 50 px weeks give 340, measured
            // as 341 with the extra pixel.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height += child.getMeasuredHeight();
        }
        setMeasuredDimension(width, height + 1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int y = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Uses the same order and GONE rule as onMeasure, so the positions add up to the
            // measured height.
            child.layout(0, y, right - left, y + child.getMeasuredHeight());
            y += child.getMeasuredHeight();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the dividers appear on top of their backgrounds.
        super.dispatchDraw(canvas);
        for (int i = 1; i < getChildCount(); i++) {
            View row = getChildAt(i);
            if (row.getVisibility() != GONE) {
                // The line sits on a row's top edge, between the header and the first week and
                // between consecutive weeks.
                canvas.drawLine(0, row.getTop(), getWidth(), row.getTop(), dividerPaint);
            }
        }
    }
}
