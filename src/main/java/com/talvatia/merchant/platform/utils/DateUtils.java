/*
 * Static helpers that convert between date strings, epoch milliseconds and epoch seconds with
 * SimpleDateFormat, using a new formatter on each call. Parse failures are caught and turn into 0
 * or null instead of an exception.
 */
package com.talvatia.merchant.platform.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * 将日期格式字符串转成毫秒表示，解析失败返回 0
     *
     * @param dateStr
     * @param format
     */
    public static Long parseDateToMillis(String dateStr, String format) {
        // Starts at 0 so that an unparsable string yields epoch 0. The pattern is applied in the
        // default time zone.
        Long r = 0L;
        SimpleDateFormat s = new SimpleDateFormat(format);
        try {
            r = s.parse(dateStr).getTime();
        } catch (ParseException e) {
        }
        return r;
    }

    /**
     * 日期格式化
     *
     * @param stamp
     *            时间秒数
     * @param format
     */
    public static String formatTimestamp(Long stamp, String format) {
        Date d = new Date();
        // stamp is in seconds, so it is scaled to milliseconds; for example, 1 becomes 1000 ms
        // after the epoch.
        d.setTime(stamp * 1000);
        SimpleDateFormat s = new SimpleDateFormat(format);
        return s.format(d);
    }

    /**
     * 将日期字符串从一种格式转换为另一种格式，解析失败返回 null
     *
     * @param dateStr
     * @param srcFormat
     * @param destFormat
     */
    public static String reformatDate(String dateStr, String srcFormat, String destFormat) {
        SimpleDateFormat sf = new SimpleDateFormat(srcFormat);
        String retStr = null;
        try {
            Date d = sf.parse(dateStr);
            SimpleDateFormat newSf = new SimpleDateFormat(destFormat);
            retStr = newSf.format(d);
        } catch (ParseException e) {
        }
        return retStr;
    }

    /**
     * 格式：yyyyMMdd -> 20120412
     *
     * @param dateStr 时间
     * @param after   null:代表当前时间
     */
    public static boolean isDateAfter(String dateStr, String after) {
        // Both dates are parsed to midnight of their day, so equal days give false. With after
        // null the comparison is against the current instant, so today's date gives false because
        // its midnight has already passed. An unparsable date counts as 0.
        Long before = DateUtils.parseDateToMillis(dateStr, "yyyyMMdd");
        Long nowDate = 0L;
        if (after != null) {
            nowDate = DateUtils.parseDateToMillis(after, "yyyyMMdd");
        } else {
            nowDate = new Date().getTime();
        }
        return before > nowDate;
    }
}
