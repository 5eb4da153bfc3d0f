package com.talvatia.merchant.platform.widget.Wheel;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Checks typed-in dates before they seed a picker. */
public final class DateChecker {

    private DateChecker() {
    }

    /** True when all of {@code date} is a real date in {@code pattern} (no 31 April, no trailing text). */
    public static boolean isValidDate(String date, String pattern) {
        if (date == null || pattern == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date parsed = format.parse(date.trim(), pos);
        return parsed != null && pos.getIndex() == date.trim().length();
    }
}
