/*
 * Static date helpers built on SimpleDateFormat: two comparisons that return 1, -1 or 0, a
 * pattern-to-pattern reformatter, weekday and day-of-month labels, and a strict parse into
 * java.sql.Date. Both comparisons swallow parse errors and then return 0, the same value as equal
 * times, so callers cannot tell a failure from a match. Each call creates its own formatter, so
 * none is shared between threads.
 */
package com.talvatia.merchant.platform.utils;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {

    public static int compareWithNow(Context context,String dateString) {
        int result = 0;
        // Fixed minute-precision pattern; dateString must follow it, for example
        // "yyyy-MM-dd-HH:mm".
        SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd-HH:mm");
        Date now = null;
        Date date = null;
        try {
            String nowStr = sdformat.format(CommonUtils.getServerTimeDate(context));
            // Formatting and re-parsing the server time drops seconds and milliseconds, so
            // 10:05:40 compares as 10:05 and any time within the same minute returns 0.
            now = sdformat.parse(nowStr);
            date = sdformat.parse(dateString);
            AppLog.info("datecmp", now.getTime()+"---"+date.getTime());
            // 1 means now is later than the given date, -1 earlier.
            if (now.getTime() > date.getTime()) {
                result = 1;
            } else if (now.getTime() < date.getTime()) {
                result = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String reformatDate(String dateFrom, String from,
            String toformat) {
        // This constructor is outside the try, so an invalid source pattern throws, while a parse
        // failure or invalid target pattern returns null.
        SimpleDateFormat fsdf = new SimpleDateFormat(from);
        try {
            java.util.Date date = fsdf.parse(dateFrom);
            SimpleDateFormat tsdf = new SimpleDateFormat(toformat);
            return tsdf.format(date);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getWeekdayName(java.util.Date date) {
        final String[] weekdays = { "周日", "周一", "周二", "周三", "周四", "周五",
                "周六" };
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the array
        // that starts with Sunday.
        return weekdays[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getDayOfMonth(java.util.Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Pads to two digits: day 7 gives "07", day 15 gives "15".
        return (day < 10) ? "0" + day : "" + day;
    }

    public static final java.sql.Date parseSqlDate(String dateString,
            String format) throws java.lang.Exception {
        DateFormat formatter = new SimpleDateFormat(format, Locale.ENGLISH);
        // Non-lenient parsing throws on out-of-range fields such as month 13 instead of rolling
        // them into the next year.
        formatter.setLenient(false);
        java.util.Date date = formatter.parse(dateString);
        return new java.sql.Date(date.getTime());
    }
    
    public static int compareDates(String now,String date,String format) {
        int result = 0;
        SimpleDateFormat sdformat = null;
        // A blank format falls back to the same minute pattern used by compareWithNow.
        if(CommonUtils.isNotBlank(format)){
            sdformat = new SimpleDateFormat(format);
        }else{
            sdformat = new SimpleDateFormat("yyyy-MM-dd-HH:mm");
        }
        Date now1 = null;
        Date date1 = null;
        try {
            
            // A null now uses the device clock, not server time, cut to the format's precision the
            // same way.
            if(now == null){
                String nowStr = sdformat.format(new Date());
                now1 = sdformat.parse(nowStr);
            }else{
                now1 = sdformat.parse(now);
            }
            date1 = sdformat.parse(date);
            AppLog.info("datecmp",now1.getTime()+"---"+date1.getTime());
            if (now1.getTime() > date1.getTime()) {
                result = 1;
            } else if (now1.getTime() < date1.getTime()) {
                result = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
