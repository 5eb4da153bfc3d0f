/*
 * Opens the single-date and range-date dialogs on a plain FragmentActivity and taps day cells as a
 * user would, then presses commit. Cells are found by walking the dialog's view tree for the cell
 * whose descriptor holds the wanted day in the month shown. Results are compared by calendar day,
 * so the time of day does not matter.
 */
package com.talvatia.merchant.platform.widget.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;

import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

/** The date dialogs on the calendar picker, tapped as a user does. */
public class CalendarDialogsTest extends AppTestSupport.AppTest {

    private FragmentActivity activity;

    @Before
    public void setUp() {
        activity = AppTestSupport.screen(FragmentActivity.class, null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void singleDateDialogReturnsTheTappedDay() {
        final Date[] picked = new Date[1];
        // Opens on today's date.
        SingleDateDialog dialog = SingleDateDialog.newInstance(new Date());
        dialog.setOnDateSelectedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                picked[0] = date;
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "date");
        idle();
        View root = dialog.getDialog().getWindow().getDecorView();
        Calendar day = Calendar.getInstance();
        // Picks the 10th of the current month, which every month has.
        day.set(Calendar.DAY_OF_MONTH, 10);
        cell(root, day).performClick();
        // Commit delivers the chosen day to the listener and must close the dialog.
        root.findViewById(R.id.button_commit).performClick();
        idle();
        assertNotNull(picked[0]);
        assertTrue(sameDay(day, picked[0]));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void rangeDialogReturnsStartAndEndAfterTwoTaps() {
        final Date[] range = new Date[2];
        RangeDateDialog dialog = RangeDateDialog.newInstance();
        dialog.setRangeSelectedListener(new OnRangeSelectedListener() {
            @Override
            public void onRangeSelected(Date start, Date end) {
                range[0] = start;
                range[1] = end;
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "range");
        idle();
        View root = dialog.getDialog().getWindow().getDecorView();
        Calendar first = Calendar.getInstance();
        // The 1st and the 28th exist in every month, so both cells are always in the current
        // month's grid.
        first.set(Calendar.DAY_OF_MONTH, 1);
        Calendar last = Calendar.getInstance();
        last.set(Calendar.DAY_OF_MONTH, 28);
        // a tap before today's preselected start starts the range there; the next tap ends it
        cell(root, first).performClick();
        idle();
        cell(root, last).performClick();
        idle();
        Calendar middle = (Calendar) first.clone();
        middle.set(Calendar.DAY_OF_MONTH, 14);
        // A day between the two taps, the 14th, must be marked as inside the range.
        assertEquals(MonthCellDescriptor.RangeState.MIDDLE, ((MonthCellDescriptor) cell(root, middle).getTag()).getRangeState());
        root.findViewById(R.id.button_commit).performClick();
        idle();
        // The listener gets the earlier tap as start and the later one as end.
        assertTrue(sameDay(first, range[0]));
        assertTrue(sameDay(last, range[1]));
    }

    private static boolean sameDay(Calendar a, Date b) {
        Calendar c = Calendar.getInstance();
        c.setTime(b);
        // Compares year and day of year only, so the hours in either value are ignored. Both sides
        // use the default time zone from Calendar.getInstance.
        return a.get(Calendar.YEAR) == c.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR);
    }

    private static CalendarCellView cell(View view, Calendar day) {
        if (view instanceof CalendarCellView && view.getTag() instanceof MonthCellDescriptor) {
            MonthCellDescriptor d = (MonthCellDescriptor) view.getTag();
            // isCurrentMonth skips padding cells from the months before and after, so a date that
            // appears twice in the grid matches only in its own month.
            if (d.isCurrentMonth() && sameDay(day, d.getDate())) {
                return (CalendarCellView) view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CalendarCellView found = cell(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        // No matching cell returns null, and the caller's performClick then fails.
        return null;
    }

}
