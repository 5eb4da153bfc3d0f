/*
 * Lists every calendar month that meets the half-open range from minDate to maxDate, one
 * MonthDescriptor per month, and shows them through MonthAdapter. For each month the adapter
 * shows, it calls getMonthCells to build that month's weeks. The selection is one or two midnight
 * Calendars in selectedCals. Cell taps reach selectDate through onCellClicked, and every change
 * calls notifyDataSetChanged, so visible months rebind with fresh flags. setDateRange must run
 * first: it sets the bounds, attaches the adapter, and returns the FluentInitializer that sets the
 * mode and the first selection.
 */
package com.talvatia.merchant.platform.widget.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.talvatia.merchant.platform.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A scrolling list of months between two dates, one {@link MonthView} per row. Days in the range
 * can be tapped: in {@link SelectionMode#SINGLE} a tap selects one day, in
 * {@link SelectionMode#RANGE} two taps select a start and an end day.
 */
public class CalendarPickerView extends ListView {

    public enum SelectionMode {
        /** One day. */
        SINGLE,
        /** A start day and an end day, and the days between. */
        RANGE
    }

    private final MonthAdapter adapter = new MonthAdapter();
    private final List<MonthDescriptor> months = new ArrayList<MonthDescriptor>();
    /**
     * Holds zero, one or two days at midnight. A second entry exists only in range mode and is
     * strictly after the first.
     */
    private final List<Calendar> selectedCals = new ArrayList<Calendar>();
    /**
     * Keeps the time of construction, but sameDay compares only year and day of year, so the time
     * does not matter.
     */
    private final Calendar today = Calendar.getInstance();
    private final DateFormat monthNameFormat = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
    private final DateFormat weekdayNameFormat = new SimpleDateFormat("EEE", Locale.getDefault());
    private Calendar minCal;
    private Calendar maxCal;
    private SelectionMode selectionMode = SelectionMode.SINGLE;
    private final int dividerColor;
    private final int dayBackgroundResId;
    private final int dayTextColor;
    private final int titleTextColor;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarPickerView);
        setBackgroundColor(a.getColor(R.styleable.CalendarPickerView_android_background, 0xFFFFFFFF));
        dividerColor = a.getColor(R.styleable.CalendarPickerView_dividerColor, 0xFFDDDDDD);
        dayBackgroundResId = a.getResourceId(R.styleable.CalendarPickerView_dayBackground, R.drawable.calendar_bg_selector);
        dayTextColor = a.getColor(R.styleable.CalendarPickerView_dayTextColor, 0xFF333333);
        titleTextColor = a.getColor(R.styleable.CalendarPickerView_titleTextColor, 0xFF333333);
        a.recycle();
        setDivider(null);
        setDividerHeight(0);
        setCacheColorHint(0);
    }

    /** Shows the months from {@code minDate} (selectable from it) up to before {@code maxDate}. */
    public FluentInitializer setDateRange(Date minDate, Date maxDate) {
        // Rejects a missing date and a minDate equal to or after maxDate.
        if (minDate == null || maxDate == null || !minDate.before(maxDate)) {
            throw new IllegalArgumentException("minDate must be before maxDate: " + minDate + " " + maxDate);
        }
        minCal = Calendar.getInstance();
        minCal.setTime(minDate);
        // Both bounds are moved to midnight. Since selection stops before maxCal, the day of
        // maxDate itself is never selectable.
        setMidnight(minCal);
        maxCal = Calendar.getInstance();
        maxCal.setTime(maxDate);
        setMidnight(maxCal);
        // The old selection is dropped because it may lie outside the new range.
        selectedCals.clear();
        months.clear();
        Calendar month = Calendar.getInstance();
        month.setTime(minCal.getTime());
        month.set(Calendar.DAY_OF_MONTH, 1);
        Calendar last = Calendar.getInstance();
        last.setTime(maxCal.getTime());
        // Stepping back one millisecond keeps a maxDate that falls on the first of a month from
        // adding that month. Example: min 15 Jan, max 1 Mar gives January and February; max 2 Mar
        // also gives March.
        last.add(Calendar.MILLISECOND, -1);
        // Compares year first, then month, so the range may cross year ends.
        while (month.get(Calendar.YEAR) < last.get(Calendar.YEAR)
                || (month.get(Calendar.YEAR) == last.get(Calendar.YEAR)
                        && month.get(Calendar.MONTH) <= last.get(Calendar.MONTH))) {
            months.add(new MonthDescriptor(month.get(Calendar.MONTH), month.get(Calendar.YEAR),
                    month.getTime(), monthNameFormat.format(month.getTime())));
            month.add(Calendar.MONTH, 1);
        }
        setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return new FluentInitializer();
    }

    /** Chained settings after {@link #setDateRange(Date, Date)}. */
    public class FluentInitializer {
        public FluentInitializer setSelectionMode(SelectionMode mode) {
            selectionMode = mode;
            // Changing the mode clears any selection, so range-only state never carries into
            // single mode.
            selectedCals.clear();
            adapter.notifyDataSetChanged();
            return this;
        }

        /** Selects {@code date} and, if {@code scroll}, shows its month. */
        public FluentInitializer selectDate(Date date, boolean scroll) {
            // Uses the outer selectDate. The list scrolls only when the date was accepted, to the
            // month of the first selected day.
            if (date != null && CalendarPickerView.this.selectDate(date) && scroll) {
                setSelection(getSelectedPosition());
            }
            return this;
        }
    }

    /** The selected day (the first one in range mode), or null. */
    public Date getSelectedDate() {
        return selectedCals.isEmpty() ? null : selectedCals.get(0).getTime();
    }

    /** The list position of the selected day's month (0 when none). */
    public int getSelectedPosition() {
        return selectedCals.isEmpty() ? 0 : monthIndex(selectedCals.get(0));
    }

    /** Start of the selected range, or null. */
    public Date getStartDate() {
        return selectedCals.isEmpty() ? null : selectedCals.get(0).getTime();
    }

    /** End of the selected range, or null while only a start is chosen. */
    public Date getEndDate() {
        // Null in single mode and while a range has only its start.
        return selectionMode == SelectionMode.RANGE && selectedCals.size() == 2 ? selectedCals.get(1).getTime() : null;
    }

    public void clearSelection() {
        selectedCals.clear();
        adapter.notifyDataSetChanged();
    }

    /** Shows month {@code index}, {@code offset} pixels below the top. */
    public void scrollToMonth(int index, boolean smooth, int offset) {
        if (smooth) {
            smoothScrollToPositionFromTop(index, offset);
        } else {
            setSelectionFromTop(index, offset);
        }
    }

    private boolean isSelectable(Calendar cal) {
        // True for days from minCal up to but not including maxCal, and false before setDateRange
        // has run.
        return minCal != null && !cal.before(minCal) && cal.before(maxCal);
    }

    /**
     * Linear search by year and month. A month not in the list gives 0, the same value used when
     * nothing is selected.
     */
    private int monthIndex(Calendar cal) {
        for (int i = 0; i < months.size(); i++) {
            MonthDescriptor m = months.get(i);
            if (m.getYear() == cal.get(Calendar.YEAR) && m.getMonth() == cal.get(Calendar.MONTH)) {
                return i;
            }
        }
        return 0;
    }

    /** Applies a tap (or a programmatic pick) on {@code date}; false when it is out of range. */
    boolean selectDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        setMidnight(cal);
        if (!isSelectable(cal)) {
            return false;
        }
        // In range mode a second tap is kept only if it falls strictly after the start. Example:
        // with [10 May], a tap on 12 gives [10, 12]; a further tap on 15 gives [15]; with [10], a
        // tap on 8 gives [8].
        if (selectionMode == SelectionMode.RANGE && selectedCals.size() == 1
                && cal.after(selectedCals.get(0))) {
            selectedCals.add(cal);
        } else {
            // single mode, a first tap, a third tap, or a tap before the start: start again here
            selectedCals.clear();
            selectedCals.add(cal);
        }
        adapter.notifyDataSetChanged();
        return true;
    }

    private static void setMidnight(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        // Year plus day of year identifies a date whatever its time.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** The weeks (rows of seven days) shown for {@code month}. */
    List<List<MonthCellDescriptor>> getMonthCells(MonthDescriptor month) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(month.getDate());
        setMidnight(cal);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Steps back to the week's first day. Example: with weeks starting Sunday (1) and the
        // month starting Wednesday (4), the offset is -3. With weeks starting Monday (2) and the
        // month starting Sunday (1), the offset is +1, which becomes -6.
        int offset = cal.getFirstDayOfWeek() - cal.get(Calendar.DAY_OF_WEEK);
        if (offset > 0) {
            offset -= 7;
        }
        cal.add(Calendar.DATE, offset);
        Calendar start = selectedCals.isEmpty() ? null : selectedCals.get(0);
        Calendar end = selectedCals.size() == 2 ? selectedCals.get(1) : null;
        List<List<MonthCellDescriptor>> cells = new ArrayList<List<MonthCellDescriptor>>();
        // Adds whole weeks while the next row's first day is not past the shown month, and never
        // more than six.
        while ((cal.get(Calendar.MONTH) < month.getMonth() + 1 || cal.get(Calendar.YEAR) < month.getYear())
                && cal.get(Calendar.YEAR) <= month.getYear() && cells.size() < 6) {
            List<MonthCellDescriptor> week = new ArrayList<MonthCellDescriptor>();
            for (int c = 0; c < 7; c++) {
                // cal advances after each cell, so each cell works on its own copy.
                Calendar day = (Calendar) cal.clone();
                boolean currentMonth = day.get(Calendar.MONTH) == month.getMonth();
                // Only days of the shown month can be marked, so leading and trailing days from
                // the neighbouring months never show as selected.
                boolean selected = currentMonth && ((start != null && sameDay(day, start)) || (end != null && sameDay(day, end)));
                MonthCellDescriptor.RangeState range = MonthCellDescriptor.RangeState.NONE;
                // Range states appear only once both ends exist. A lone start is selected but
                // keeps NONE.
                if (selectionMode == SelectionMode.RANGE && end != null && currentMonth) {
                    if (sameDay(day, start)) {
                        range = MonthCellDescriptor.RangeState.FIRST;
                    } else if (sameDay(day, end)) {
                        range = MonthCellDescriptor.RangeState.LAST;
                    } else if (day.after(start) && day.before(end)) {
                        range = MonthCellDescriptor.RangeState.MIDDLE;
                        // Days between the ends count as selected too. Example: [10, 13] gives 10
                        // FIRST, 11 and 12 MIDDLE, and 13 LAST.
                        selected = true;
                    }
                }
                // A day is selectable only when it is in the shown month and inside the date
                // range.
                week.add(new MonthCellDescriptor(day.getTime(), currentMonth, currentMonth && isSelectable(day),
                        selected, sameDay(day, today), false, day.get(Calendar.DAY_OF_MONTH), range));
                cal.add(Calendar.DATE, 1);
            }
            cells.add(week);
        }
        return cells;
    }

    private class MonthAdapter extends BaseAdapter implements MonthView.MonthCellClickListener {
        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MonthView view = (MonthView) convertView;
            if (view == null) {
                // A month view is created only when no recycled view is offered. Each gets its own
                // copy of today.
                view = MonthView.create(parent, LayoutInflater.from(getContext()), weekdayNameFormat, this,
                        (Calendar) today.clone(), dividerColor, dayBackgroundResId, dayTextColor, titleTextColor, 0);
            }
            // Cells are rebuilt from the current selection on every bind, so notifyDataSetChanged
            // is enough to redraw a new selection.
            view.bindMonth(months.get(position), getMonthCells(months.get(position)), false);
            return view;
        }

        @Override
        public void onCellClicked(MonthCellDescriptor cell) {
            // Taps on days that cannot be selected are ignored before reaching selectDate.
            if (cell.isSelectable()) {
                selectDate(cell.getDate());
            }
        }
    }
}
