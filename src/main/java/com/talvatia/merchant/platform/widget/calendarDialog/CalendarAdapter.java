/*
 * Supplies the day cells for one month page of a calendar grid: six rows of seven days, each row
 * starting on a Sunday. setDisplayedMonth fills the 42 date strings, and getView builds a cell for
 * each one, greying days outside the month and marking today. Each in-month cell is tagged with
 * its year, month, day and padded yyyy-MM-dd string. A click reads that tag, records the date and
 * grid position in the selections list passed in by the caller, and asks each page fragment to
 * refresh so that every page repaints. In range mode the list keeps the last two picks and the
 * cells between them are highlighted; otherwise only the latest pick is kept.
 */
package com.talvatia.merchant.platform.widget.calendarDialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {
    private Context        context         = null;

    private int            year            = 0;
    private int            month           = 0;
    private String[]       monthDates;
    private String[]       displayDates;
    /**
     * Captured once when the adapter is created, so the "today" check in getView uses this
     * snapshot rather than the current clock.
     */
    private Calendar       today           = Calendar.getInstance();

    /**
     * Each entry maps "date" to a yyyy-MM-dd string and "position" to a grid index from 0 to 41,
     * oldest first; the list belongs to the caller and is changed in place here.
     */
    private ArrayList<HashMap<String, Object>> selections;

    private List<Fragment> fragments;
    private int            dialogWidth;
    private Resources      resources;
    private String         initialDate;

    /**
     * View tag keys: the first holds the cell's day number, and the second holds the String[]
     * built by buildDayTag.
     */
    private final int      firstTagId      = R.id.tag_first;
    private final int      secondTagId     = R.id.tag_second;

    // mode value for selecting a date range
    private final int      rangeMode       = 1;
    /**
     * Compared only against rangeMode; any other value means single-date mode.
     */
    private int            mode;

    public CalendarAdapter(Context context, Calendar calendar, ArrayList<HashMap<String, Object>> selections,
            List<Fragment> fragments, int mode, String initDate) {
        super();
        this.context = context;

        resources = context.getResources();
        this.selections = selections;

        this.fragments = fragments;
        this.mode = mode;

        this.initialDate = initDate;
        setDisplayedMonth(calendar);

        // The context must be an Activity here, and handleDayClick further needs an
        // ActionBarActivity; on a 1080 px wide screen dialogWidth becomes 918.
        DisplayMetrics dm = CommonUtils.getDisplayMetrics((Activity) context);
        dialogWidth = (int) (dm.widthPixels * 0.85);
    }

    /**
     * Counts the leading blanks (DAY_OF_WEEK of the 1st minus 1, with Sunday as 0) plus the days
     * plus the trailing cells needed to end the last week; for example, a 30-day month from a
     * Wednesday (4) to a Thursday (5) gives 30 + 3 + 2 = 35.
     */
    private int countMonthCells() {
        Calendar calendar = new GregorianCalendar(year, month, 1);
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        int start = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        calendar.set(Calendar.DATE, lastDay);
        int end = calendar.get(Calendar.DAY_OF_WEEK);
        return lastDay + start + (7 - end);
    }

    /**
     * Returns the text before the first newline, or the whole string if it has none.
     */
    private String firstLine(String dayString) {
        String ret = dayString;
        if (dayString.indexOf("\n") != -1) {
            ret = dayString.substring(0, dayString.indexOf("\n"));
        }
        return ret;
    }

    private void addSelection(int pos, String date) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("date", date);
        map.put("position", pos);
        selections.add(map);
    }

    /**
     * Relies on the tag array set by buildDayTag, whose index 3 is the full yyyy-MM-dd date, so
     * only in-month cells reach here.
     */
    private void handleDayClick(View v, int pos) {
        String[] tag = (String[]) v.getTag(secondTagId);

        ((ActionBarActivity) context).showToastWithDuration("---" + tag[3] + "---", Toast.LENGTH_SHORT);

        recordSelection(tag[3], pos);
        if (mode == rangeMode) {
            v.setBackgroundResource(R.color.yellow);
            // After the first pick of a range, only the clicked cell turns yellow; every page is
            // repainted once two dates are held.
            if (selections.size() > 1) {
                for (Fragment calenderFragment : fragments) {
                    ((CalenderFragment) calenderFragment).refresh();
                }
            }
        } else {
            v.setBackgroundResource(R.color.calendar_dialog_bg);
            for (Fragment calenderFragment : fragments) {
                ((CalenderFragment) calenderFragment).refresh();
            }
        }

    }

    /**
     * Appends the pick and then drops the oldest entry, so the list holds at most two entries in
     * range mode and one otherwise.
     */
    private void recordSelection(String date, int pos) {
        addSelection(pos, date); // add to selections

        // clear extra selection
        if (mode == rangeMode) {
            if (selections.size() > 2) {
                selections.remove(0);
            }
        } else {
            if (selections.size() > 1) {
                selections.remove(0);
            }
        }
    }

    /**
     * Reads the day stored under the first tag, keeps only its first line, and zero-pads month and
     * day; month index 2 becomes "3" and then "03".
     */
    private String[] buildDayTag(View dayCell) {
        String day2Add = firstLine(dayCell.getTag(firstTagId).toString());

        String month2Add = String.valueOf(month + 1);
        String year2Add = String.valueOf(year);

        String fullDay = new StringBuilder().append(year2Add).append("-")
                .append((month2Add.length() == 2) ? month2Add : "0" + month2Add).append("-")
                .append((day2Add.length() == 2) ? day2Add : "0" + day2Add).toString();

        String[] tag = new String[] { year2Add, month2Add, day2Add, fullDay };

        dayCell.setTag(secondTagId, tag); // add tag for second usage.

        return tag;
    }

    /**
     * Starts at the Sunday on or before the 1st and steps one day at a time through 42 cells, so
     * leading and trailing cells hold dates from the neighbouring months.
     */
    private void fillDates() {
        Calendar mCal = new GregorianCalendar(year, month, 1);

        // Get the day of week for the first.
        int firstDay = mCal.get(Calendar.DAY_OF_WEEK);
        // When the 1st is a Sunday the grid goes back a full week, so the first row always shows
        // the previous month; otherwise, for a 1st on a Wednesday (4), it moves back 3 days.
        if (firstDay == Calendar.SUNDAY) {
            mCal.add(Calendar.DAY_OF_MONTH, -7);
        } else {
            mCal.add(Calendar.DAY_OF_MONTH, (firstDay - 1) * -1);
        }

        for (int i = 0; i < 42; i++) { // Just 6 rows and 7 cols./
            int y = mCal.get(Calendar.YEAR);
            int m = mCal.get(Calendar.MONTH);
            int d = mCal.get(Calendar.DAY_OF_MONTH);

            this.monthDates[i] = new StringBuilder().append(y).append("-").append(CalendarUtils.formatTwoDigits(m + 1)).append("-")
                    .append(CalendarUtils.formatTwoDigits(d)).toString();

            mCal.add(Calendar.DATE, 1);
        }

        // getView and getItem read this copy.
        displayDates = new String[monthDates.length];
        System.arraycopy(monthDates, 0, displayDates, 0, monthDates.length);
    }

    public int getPosition(int i) {
        return (Integer) selections.get(i).get("position");
    }

    /**
     * Display one month of data
     * 
     * @param calendar
     *            : 所要显示月份的Calendar实例
     */
    public void setDisplayedMonth(Calendar calendar) {
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH);

        // Sized before fillDates runs, because fillDates writes into it by index.
        this.monthDates = new String[42]; // Just 6 rows and 7 cols./

        fillDates(); // Display dates
    }

    public String getDate(int i) {
        return (String) selections.get(i).get("date");
    }

    @Override
    public int getCount() {
        // Always 42, because displayDates is copied from the 42-cell monthDates.
        return displayDates.length;
    }

    @Override
    public Object getItem(int position) {
        return (displayDates != null) ? displayDates[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        LinearLayout dayCell = new LinearLayout(context);// 整个日期单元格的容器

        // The division 70 / 10 is evaluated first, so the height is (dialogWidth - 7) / 7; with a
        // width of 918 that gives 130.
        int height = (dialogWidth - 70 / 10) / 7;
        dayCell.setGravity(Gravity.CENTER);
        dayCell.setOrientation(LinearLayout.VERTICAL);
        dayCell.setBackgroundColor(resources.getColor(R.color.white));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        TextView dayNumber = new TextView(context);// 日期单元格

        dayNumber.setGravity(Gravity.CENTER);
        dayNumber.setTextColor(resources.getColor(R.color.calendar_day_text));
        dayNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.calendar_day_size));

        dayNumber.setId(1);
        dayCell.addView(dayNumber, params); // day cell

        String currentDate = displayDates[pos];

        int day2Add = 0;
        int year2Add = 0;
        int month2Add = 0;
        // A string without exactly three parts yields an empty cell.
        String[] dateArr = currentDate.split("-");
        if (dateArr.length == 3) { // 这里分割了
            year2Add = Integer.parseInt(dateArr[0]);
            month2Add = Integer.parseInt(dateArr[1]);
            day2Add = Integer.parseInt(dateArr[2]);
        } else {
            return dayCell;
        }

        // month2Add is 1-based while the month field is 0-based, hence the month + 1.
        if (year2Add < year || (year2Add == year && month2Add < month + 1)) {
            // 情况一 不是当月 以前的日期 前一个月
            dayNumber.setText(String.valueOf(day2Add));
            dayCell.setBackgroundColor(resources.getColor(R.color.calendar_day_bg));
            dayNumber.setTextColor(resources.getColor(R.color.calendar_other_day_text));
            dayCell.setClickable(false);
            dayNumber.setFocusable(false);
            dayNumber.setEnabled(false);
            dayNumber.setClickable(false);
        } else if (year2Add > year || (year2Add == year && month2Add > month + 1)) {
            // 情况二 不是当月 以后的日期 下一个月
            dayNumber.setText(String.valueOf(day2Add));
            dayCell.setBackgroundColor(resources.getColor(R.color.calendar_day_bg));

            dayNumber.setTextColor(resources.getColor(R.color.calendar_other_day_text));

            dayCell.setClickable(false);
            dayNumber.setFocusable(false);
            dayNumber.setEnabled(false);
            dayNumber.setClickable(false);
        } else { // 当前的本月日期
            // Compares against the snapshot taken in the today field.
            if (year2Add == today.get(Calendar.YEAR) && month2Add == today.get(Calendar.MONTH) + 1
                    && (day2Add == today.get(Calendar.DAY_OF_MONTH))) { // 情况三
                                                                        // 当天
                dayNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.calendar_text_small));
                dayNumber.setText("今天");
                dayCell.setBackgroundColor(resources.getColor(R.color.calendar_today));
            } else { // 情况四 只是正常日期
                dayNumber.setText(String.valueOf(day2Add));
            }

            // 情况三四可以一起设置的
            if (mode == rangeMode) {
                // yyyyMM strings with four-digit years and padded months sort in the same order as
                // the dates, so compareTo gives chronological order.
                String currentMonth = new StringBuilder().append(year2Add).append(CalendarUtils.formatTwoDigits(month2Add)).toString();
                if (selections.size() == 2) {
                    String firstDate = this.getDate(0);
                    firstDate = firstDate.replace("-", "").substring(0, 6);
                    String lastDate = this.getDate(selections.size() - 1);
                    lastDate = lastDate.replace("-", "").substring(0, 6);
                    int firstPosition = this.getPosition(0);
                    int lastPosition = this.getPosition(selections.size() - 1);

                    // Swaps the months together with their positions so that each position stays
                    // paired with its own month.
                    if (firstDate.compareTo(lastDate) > 0) {
                        int exchange = firstPosition;
                        firstPosition = lastPosition;
                        lastPosition = exchange;
                        String tmp = firstDate;
                        firstDate = lastDate;
                        lastDate = tmp;
                    }

                    // When both picks fall in the same month, only the grid positions can order
                    // them.
                    if (firstDate.equals(lastDate)) {
                        if (firstPosition > lastPosition) {
                            int exchange = lastPosition;
                            lastPosition = firstPosition;
                            firstPosition = exchange;
                        }
                    }

                    // Any month strictly between the two picks is highlighted whole.
                    if (currentMonth.compareTo(firstDate) > 0 && currentMonth.compareTo(lastDate) < 0) {
                        dayCell.setBackgroundColor(resources.getColor(R.color.calendar_dialog_bg));
                        dayNumber.setTextColor(Color.WHITE);
                    } else if (currentMonth.compareTo(firstDate) == 0 && currentMonth.compareTo(lastDate) == 0) {
                        if (pos >= firstPosition && pos <= lastPosition) {
                            dayCell.setBackgroundColor(resources.getColor(R.color.calendar_dialog_bg));
                            dayNumber.setTextColor(Color.WHITE);
                        }
                    } else {
                        // This month holds only one end: highlight from the start position onward,
                        // or up to the end position.
                        if (currentMonth.compareTo(firstDate) == 0 && pos >= firstPosition) {
                            dayCell.setBackgroundColor(resources.getColor(R.color.calendar_dialog_bg));
                            dayNumber.setTextColor(Color.WHITE);
                        }

                        if (currentMonth.compareTo(lastDate) == 0 && pos <= lastPosition) {
                            dayCell.setBackgroundColor(resources.getColor(R.color.calendar_dialog_bg));
                            dayNumber.setTextColor(Color.WHITE);
                        }
                    }
                }
            } else {

                // getView records the initial date itself the first time its cell is drawn with
                // nothing selected, so that drawing changes the selections.
                if (selections.size() == 0 && currentDate.equals(this.initialDate)) {
                    recordSelection(this.initialDate, pos);
                }

                if (selections.size() > 0) {
                    String currentMonth = new StringBuilder().append(year2Add).append(CalendarUtils.formatTwoDigits(month2Add)).toString();

                    String firstDate = this.getDate(0);
                    firstDate = firstDate.replace("-", "").substring(0, 6);
                    int firstPosition = this.getPosition(0);

                    // The month must match as well as the position, because the same position
                    // index recurs on every month page.
                    if (currentMonth.compareTo(firstDate) == 0 && pos == firstPosition) {
                        dayCell.setBackgroundColor(resources.getColor(R.color.calendar_dialog_bg));
                        dayNumber.setTextColor(Color.WHITE);
                    }
                }

            }

            // Only in-month cells get a listener and tags; the cells of other months stay inert.
            dayCell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleDayClick(v, pos);
                }
            });

            // Stored as an Integer; buildDayTag reads it back through toString.
            dayCell.setTag(firstTagId, day2Add);

            buildDayTag(dayCell);
        } // End for days of current month
        return dayCell;
    }
}
