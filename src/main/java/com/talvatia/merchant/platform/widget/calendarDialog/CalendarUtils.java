/*
 * Converts between calendar months and an integer page index in which the current month is 500 and
 * each step of one is one month. It also pads numbers to two digits and moves a Calendar to the
 * first day of an adjacent month.
 */
package com.talvatia.merchant.platform.widget.calendarDialog;

import java.text.DecimalFormat;
import java.util.Calendar;

public class CalendarUtils
{
   /**
    * 计算date离当前月有多少个月偏移（当前月为500）
    */
   public static int monthOffsetFromNow(Calendar date)
   {
      int ret = 500;
      Calendar now = Calendar.getInstance();
      // Only the year and month fields set the result; the compareTo check just picks the sign, so
      // a date later this month still gives 500.
      if ((date != null) && (date.compareTo(now) != 0))
      {
         // 以后的月份
         if (date.compareTo(now) > 0)
         {
            // A date two months ahead in the same year gives 500 + 0 * 12 + 2 = 502.
            ret = ret + (date.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12
                  + (date.get(Calendar.MONTH) - now.get(Calendar.MONTH));
         }
         else
         {
            // 以前的月份
            ret = ret - (now.get(Calendar.YEAR) - date.get(Calendar.YEAR)) * 12
                  - (now.get(Calendar.MONTH) - date.get(Calendar.MONTH));
         }
      }

      return ret;
   }

   public static String formatTwoDigits(int number)
   {
      // 5 becomes "05" and 12 stays "12".
      return new DecimalFormat("00").format(number);
   }

   /**
    * Undoes monthOffsetFromNow by stepping from now one month at a time; 498 applies previousMonth
    * twice.
    */
   public static Calendar getCalendarAtOffset(int i)
   {
      Calendar calendar = Calendar.getInstance();
      if (i > 500)
      {
         for (int k = 0; k < i - 500; k++)
         {
            calendar = nextMonth(calendar);
         }
      }
      else if (i < 500)
      {
         for (int j = 0; j < 500 - i; j++)
         {
            calendar = previousMonth(calendar);
         }
      }
      return calendar;
   }

   public static Calendar previousMonth(Calendar calendar)
   {
      int month = calendar.get(Calendar.MONTH);
      int year = calendar.get(Calendar.YEAR);

      if (--month == -1)
      {
         month = 11;
         year--;
      }
      // The date is set to 1 before the month changes, so a day such as the 31st cannot spill into
      // the following month; the passed Calendar itself is changed and returned.
      calendar.set(Calendar.DATE, 1);
      calendar.set(Calendar.MONTH, month);
      calendar.set(Calendar.YEAR, year);

      return calendar;
   }

   public static Calendar nextMonth(Calendar calendar)
   {
      int month = calendar.get(Calendar.MONTH);
      int year = calendar.get(Calendar.YEAR);

      // December (11) wraps to January (0) of the next year.
      if (++month == 12)
      {
         month = 0;
         year++;
      }
      calendar.set(Calendar.DATE, 1);
      calendar.set(Calendar.MONTH, month);
      calendar.set(Calendar.YEAR, year);

      return calendar;
   }

}
