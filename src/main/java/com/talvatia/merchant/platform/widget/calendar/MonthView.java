/*
 * Renders one month as a title over a grid of a weekday header row and up to six week rows, all
 * inflated from a layout. create inflates the view, applies colors and padding, and writes weekday
 * names into the header row (grid child 0). It does this by moving the caller's Calendar through
 * the seven weekdays from its first day of week, then restoring its weekday. bindMonth fills week
 * rows 1 to 6 from a list of week lists of MonthCellDescriptor and hides rows beyond that list.
 * titleView and gridView are looked up in onFinishInflate, so the setters work only on an inflated
 * view.
 */
package com.talvatia.merchant.platform.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

public class MonthView extends LinearLayout {
    TextView titleView;
    CalendarGridView gridView;
    private MonthCellClickListener listener;

    public static MonthView create(ViewGroup parent, LayoutInflater inflater, DateFormat weekdayNameFormat,
            MonthCellClickListener listener, Calendar today, int dividerColor, int dayBackgroundResId,
            int dayTextColor, int titleTextColor, int dayPadding) {

        final MonthView view = (MonthView)inflater.inflate(R.layout.month, parent, false);
        view.setDividerColor(dividerColor);
        view.setDayTextColor(dayTextColor);
        view.setTitleColor(titleTextColor);
        view.setCellPadding(dayPadding);

        // Zero means no background resource, so the layout's default stays in place.
        if (dayBackgroundResId != 0) {
            view.setDayBackground(dayBackgroundResId);
        }

        // The passed Calendar is changed while the headers are written, so its weekday is saved
        // here and restored after the loop.
        final int originalDayOfWeek = today.get(Calendar.DAY_OF_WEEK);
        final int firstDayOfWeek = today.getFirstDayOfWeek();
        final CalendarRowView headerRow = (CalendarRowView)view.gridView.getChildAt(0);
        for (int offset = 0; offset < 7; offset++) {
            // With Monday first, the offsets reach 2 + 6 = 8, past SATURDAY (7); this relies on
            // the Calendar accepting out-of-range field values.
            today.set(Calendar.DAY_OF_WEEK, firstDayOfWeek + offset);
            final TextView textView = (TextView)headerRow.getChildAt(offset);
            textView.setText(weekdayNameFormat.format(today.getTime()));
        }
        today.set(Calendar.DAY_OF_WEEK, originalDayOfWeek);

        view.listener = listener;
        return view;
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDividerColor(int color) {
        gridView.setDividerColor(color);
    }

    public void setDayBackground(int color) {
        gridView.setDayBackground(color);
    }

    public void setDayTextColor(int color) {
        gridView.setDayTextColor(color);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setCellPadding(int dayPadding) {
        gridView.setDayPadding(dayPadding);
    }

    public void bindMonth(MonthDescriptor month, List<List<MonthCellDescriptor>> cells, boolean displayOnly) {
        titleView.setText(month.getLabel());

        int numRows = cells.size();
        gridView.setNumRows(numRows);
        // Always visits all six rows, so rows left from a longer month are hidden. Row i is grid
        // child i + 1 because child 0 is the header.
        for (int i = 0; i < 6; i++) {
            CalendarRowView weekRow = (CalendarRowView)gridView.getChildAt(i + 1);
            weekRow.setListener(listener);
            if (i < numRows) {
                weekRow.setVisibility(VISIBLE);
                List<MonthCellDescriptor> week = cells.get(i);
                // Each week list is assumed to hold no more entries than the row has cell views.
                for (int c = 0; c < week.size(); c++) {
                    MonthCellDescriptor cell = week.get(c);
                    CalendarCellView cellView = (CalendarCellView)weekRow.getChildAt(c);
                    cellView.setText(Integer.toString(cell.getValue()));
                    // Days outside the current month are disabled, and displayOnly makes every
                    // cell unclickable.
                    cellView.setEnabled(cell.isCurrentMonth());
                    cellView.setClickable(!displayOnly);
                    cellView.setSelectable(cell.isSelectable());
                    cellView.setSelected(cell.isSelected());
                    cellView.setCurrentMonth(cell.isCurrentMonth());
                    cellView.setToday(cell.isToday());
                    cellView.setRangeState(cell.getRangeState());
                    cellView.setHighlighted(cell.isHighlighted());
                    cellView.setTag(cell);
                }
            } else {
                weekRow.setVisibility(GONE);
            }
        }
    }

    /**
     * The child views are found here; create's setters call into them, so a MonthView must come
     * from layout inflation before it is configured.
     */
    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.title);
        gridView = (CalendarGridView) findViewById(R.id.calendar_grid);
    }

    public interface MonthCellClickListener {
        void onCellClicked(MonthCellDescriptor cell);
    }
}
