/*
 * Lays its children side by side in seven columns of the row's width, each cell as tall as the
 * tallest one, and passes clicks on cells tagged with a MonthCellDescriptor to the listener from
 * setListener. addView hooks each child's clicks to this row. onMeasure and onLayout both take
 * cell edges from cellLeft and cellRight, so measured widths and laid-out positions agree.
 */
package com.talvatia.merchant.platform.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of seven equal cells (weekday names or days); a click on a day cell reports its
 * descriptor (the cell's tag) to the month's listener.
 */
public class CalendarRowView extends ViewGroup implements View.OnClickListener {

    private MonthView.MonthCellClickListener listener;

    public CalendarRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        // Each child added, whether inflated or added in code, gets this row as its click
        // listener, which replaces any listener set on it before; onClick then filters cells by
        // tag.
        child.setOnClickListener(this);
        super.addView(child, index, params);
    }

    public void setListener(MonthView.MonthCellClickListener listener) {
        this.listener = listener;
    }

    /** Background of every cell in this row. */
    public void setCellBackground(int resId) {
        for (int c = 0; c < getChildCount(); c++) {
            getChildAt(c).setBackgroundResource(resId);
        }
    }

    @Override
    public void onClick(View v) {
        // Cells whose tag is not a MonthCellDescriptor are ignored, and nothing is reported before
        // setListener is called.
        if (listener != null && v.getTag() instanceof MonthCellDescriptor) {
            listener.onCellClicked((MonthCellDescriptor) v.getTag());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int rowHeight = 0;
        for (int c = 0; c < count; c++) {
            View child = getChildAt(c);
            // Edges are rounded down, so cells may differ by a pixel but together fill the width
            // exactly; e.g. width 100 gives edges 0,14,28,42,57,71,85,100, so the widths are
            // 14,14,14,15,14,14,15.
            int cellWidth = cellRight(c, width) - cellLeft(c, width);
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // A second pass re-measures each child at the row height found in the first pass, so all
        // cells come out equally tall.
        for (int c = 0; c < count; c++) {
            View child = getChildAt(c);
            child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
        }
        // The spec's size is used whatever its mode; padding is added to the height only and is
        // not taken out of the columns.
        setMeasuredDimension(width, rowHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        for (int c = 0; c < getChildCount(); c++) {
            View child = getChildAt(c);
            // Uses the same edges as onMeasure, shifted down by the top padding only.
            child.layout(cellLeft(c, width), getPaddingTop(), cellRight(c, width),
                    getPaddingTop() + child.getMeasuredHeight());
        }
    }

    private static int cellLeft(int c, int width) {
        // Multiplying before the integer division keeps rounding error from building up across the
        // columns.
        return c * width / 7;
    }

    private static int cellRight(int c, int width) {
        return (c + 1) * width / 7;
    }
}
