/*
 * Holds the display state of one day cell in a month grid: its date, the number shown, whether it
 * is in the displayed month, whether it is selectable or today, plus selection, highlight and
 * range state. Date, value and the month, selectable and today flags are final and set once in the
 * constructor. Only selection, highlight and range state can change later through the setters.
 * MonthView reads these getters to configure each CalendarCellView and stores the descriptor as
 * that view's tag.
 */
package com.talvatia.merchant.platform.widget.calendar;

import java.util.Date;

class MonthCellDescriptor {

    private final Date date;
    private final boolean isCurrentMonth;
    private final boolean isSelectable;
    private boolean isHighlighted;
    private boolean isSelected;
    private final boolean isToday;
    /**
     * MonthView displays this number as the cell's text.
     */
    private final int value;
    private RangeState rangeState;

    MonthCellDescriptor(Date date, boolean isCurrentMonth, boolean isSelectable, boolean isSelected,
            boolean isToday, boolean isHighlighted, int value, RangeState rangeState) {
        this.date = date;
        this.isCurrentMonth = isCurrentMonth;
        this.isSelectable = isSelectable;
        this.isHighlighted = isHighlighted;
        this.isSelected = isSelected;
        this.isToday = isToday;
        this.value = value;
        this.rangeState = rangeState;
    }

    public Date getDate() {
        return date;
    }

    public void setRangeState(RangeState rangeState) {
        this.rangeState = rangeState;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    void setHighlighted(boolean isHighlighted) {
        this.isHighlighted = isHighlighted;
    }

    public boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    boolean isHighlighted() {
        return isHighlighted;
    }

    public boolean isToday() {
        return isToday;
    }

    public RangeState getRangeState() {
        return rangeState;
    }

    public int getValue() {
        return this.value;
    }

    @Override public String toString() {
        return "MonthCellDescriptor{"
                + "date="
                + date
                + ", value="
                + value
                + ", isCurrentMonth="
                + isCurrentMonth
                + ", isSelected="
                + isSelected
                + ", isToday="
                + isToday
                + ", isSelectable="
                + isSelectable
                + ", isHighlighted="
                + isHighlighted
                + ", rangeState="
                + rangeState
                + '}';
    }

    /**
     * MonthView passes this value unchanged to the cell view's setRangeState.
     */
    public enum RangeState {
        NONE, FIRST, MIDDLE, LAST
    }
}
