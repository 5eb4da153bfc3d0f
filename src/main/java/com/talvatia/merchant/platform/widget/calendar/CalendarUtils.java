/*
 * Holds Chinese weekday labels keyed by Calendar weekday constants, plus a helper that shifts a
 * weekday number according to the first day of the week.
 */
package com.talvatia.merchant.platform.widget.calendar;

import java.util.Calendar;

public class CalendarUtils {

    private static final String[] weekdayNames = buildWeekdayNames();

    /**
     * For a Monday start, adds two and wraps anything above 7 to 1 (6 gives 8, so 1); for a Sunday
     * start, adds one; any other start returns -1.
     */
    public static int shiftWeekday(int weekday, int start) {
        int shifted = -1;
        if (start == Calendar.MONDAY) {
            shifted = weekday + 2;
            if (shifted > 7) {
                shifted = 1;
            }
        }
        return start == Calendar.SUNDAY ? weekday + 1 : shifted;
    }

    /**
     * Only indices 1 to 7 hold labels; 0, 8 and 9 return null.
     */
    public static String getWeekdayName(int weekday) {
        return weekdayNames[weekday];
    }

    private static String[] buildWeekdayNames() {
        String[] names = new String[10];
        names[Calendar.SUNDAY] = "周日";
        names[Calendar.MONDAY] = "周一";
        names[Calendar.TUESDAY] = "周二";
        names[Calendar.WEDNESDAY] = "周三";
        names[Calendar.THURSDAY] = "周四";
        names[Calendar.FRIDAY] = "周五";
        names[Calendar.SATURDAY] = "周六";

        return names;
    }

}
