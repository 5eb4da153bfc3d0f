/*
 * Turns five flags of a day cell into custom drawable states, so a state-list background can style
 * the cell. Each setter stores its flag and calls refreshDrawableState. The framework then calls
 * onCreateDrawableState, which rebuilds the whole state set from all stored flags rather than from
 * the one that changed.
 */
package com.talvatia.merchant.platform.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;

/**
 * One day of a month grid. Its state (selectable, in the shown month, today, place in a selected
 * range, highlighted) is exposed as drawable states, so the background selector can draw it.
 */
public class CalendarCellView extends TextView {

    /**
     * Each one-element array is merged into the state set only while its flag is on.
     */
    private static final int[] STATE_SELECTABLE = {R.attr.state_selectable};
    private static final int[] STATE_CURRENT_MONTH = {R.attr.state_current_month};
    private static final int[] STATE_TODAY = {R.attr.state_today};
    private static final int[] STATE_HIGHLIGHTED = {R.attr.state_highlighted};
    private static final int[] STATE_RANGE_FIRST = {R.attr.state_range_first};
    private static final int[] STATE_RANGE_MIDDLE = {R.attr.state_range_middle};
    private static final int[] STATE_RANGE_LAST = {R.attr.state_range_last};

    private boolean isSelectable;
    private boolean isCurrentMonth;
    private boolean isToday;
    private boolean isHighlighted;
    /**
     * Never null, because setRangeState maps null to NONE, so the comparisons below need no null
     * check.
     */
    private MonthCellDescriptor.RangeState rangeState = MonthCellDescriptor.RangeState.NONE;

    public CalendarCellView(Context context) {
        super(context);
    }

    public CalendarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectable(boolean selectable) {
        isSelectable = selectable;
        refreshDrawableState();
    }

    public void setCurrentMonth(boolean currentMonth) {
        isCurrentMonth = currentMonth;
        refreshDrawableState();
    }

    public void setToday(boolean today) {
        isToday = today;
        refreshDrawableState();
    }

    public void setRangeState(MonthCellDescriptor.RangeState state) {
        rangeState = state == null ? MonthCellDescriptor.RangeState.NONE : state;
        refreshDrawableState();
    }

    public void setHighlighted(boolean highlighted) {
        isHighlighted = highlighted;
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // The base state array has no room for these custom states unless the extra slots are
        // asked for here. Five is the most that can be added: four flags plus one range state.
        // Merging more than were reserved would overrun the array.
        int[] state = super.onCreateDrawableState(extraSpace + 5);
        if (isSelectable) {
            mergeDrawableStates(state, STATE_SELECTABLE);
        }
        if (isCurrentMonth) {
            mergeDrawableStates(state, STATE_CURRENT_MONTH);
        }
        if (isToday) {
            mergeDrawableStates(state, STATE_TODAY);
        }
        if (isHighlighted) {
            mergeDrawableStates(state, STATE_HIGHLIGHTED);
        }
        // The range states are exclusive, so at most one is merged; NONE adds nothing.
        if (rangeState == MonthCellDescriptor.RangeState.FIRST) {
            mergeDrawableStates(state, STATE_RANGE_FIRST);
        } else if (rangeState == MonthCellDescriptor.RangeState.MIDDLE) {
            mergeDrawableStates(state, STATE_RANGE_MIDDLE);
        } else if (rangeState == MonthCellDescriptor.RangeState.LAST) {
            mergeDrawableStates(state, STATE_RANGE_LAST);
        }
        return state;
    }
}
