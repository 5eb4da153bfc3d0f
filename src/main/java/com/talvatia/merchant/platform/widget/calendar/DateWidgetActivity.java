/*
 * Shows a month calendar grid that is built in code once the inflated root layout has been
 * measured. onCreate registers a pre-draw listener that derives the cell size from the measured
 * width and then runs initViews once. initViews builds a weekday header and 6 rows of 7 DayView
 * cells, fills them through updateCells, and adds a scrolling text area below the grid.
 * updateCells starts a cursor at the first grid day and moves it forward one day per cell, marking
 * today, weekends and 1 January, the selected date and events whose titles match the keyword. A
 * cell click stores the selected date, looks up an event title by the day's offset from gridStart
 * and redraws. The previous and next buttons step displayMonth and displayYear, realign the grid
 * and redraw.
 */
package com.talvatia.merchant.platform.widget.calendar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

public class DateWidgetActivity extends Activity {

    /**
     * Static, so it is shared by every instance. After alignToWeekStart it holds the first day
     * shown in the grid, which is the start of the week containing the 1st, not the 1st itself.
     */
    public static Calendar displayedMonth = Calendar.getInstance();

    /**
     * These colors are zero until initViews loads them from resources near its end.
     */
    public static int weekBgColor = 0;
    public static int dayBgColor = 0;
    public static int holidayBgColor = 0;
    public static int unPresentMonthFontColor = 0;
    public static int presentMonthFontColor = 0;
    public static int todayBgColor = 0;
    public static int specialReminderColor = 0;
    public static int commonReminderColor = 0;
    public static int weekFontColor = 0;

    // 第一行是星期行
    private LinearLayout gridLayout = null; // 包含所有单元格和星期行
    /**
     * Holds the cells in row-major order, 42 of them after buildGrid. Index i shows the day i days
     * after the grid's first day, and hasEvent and dayEventIndex use the same index.
     */
    private ArrayList<DayView> cells = new ArrayList<DayView>();

    private Calendar today = Calendar.getInstance();
    private Calendar cursor = Calendar.getInstance();
    private Calendar selectedDate = Calendar.getInstance(); // 用户选中的日期
    /**
     * 0-based month (Calendar.MONTH) and the year being shown. The buttons step these rather than
     * displayedMonth, because after alignment displayedMonth usually falls in the previous month.
     */
    private int displayMonth = 0;
    private int displayYear = 0;
    /**
     * alignToWeekStart only handles MONDAY and SUNDAY; any other value leaves the grid starting on
     * the 1st.
     */
    private int firstDayOfWeek = Calendar.MONDAY;

    private int containerWidth = 0;
    /**
     * Set once in onPreDraw as width / 7 + 1. For example, a 720 px width gives 103, so seven
     * cells span 721 px and fill the row despite the integer division.
     */
    private int cellSize = 0;

    TextView titleView = null;

    Button previousButton = null;
    Button nextButton = null;

    TextView selectedInfoText = null;

    LinearLayout rootLayout = null;
    LinearLayout infoLayout = null;

    ArrayList<String> eventTitles = null;
    /**
     * Maps a grid cell index (days from gridStart) to a position in eventTitles.
     */
    Hashtable<Integer, Integer> dayEventIndex = new Hashtable<Integer, Integer>();
    /**
     * Indexed by grid cell position, so it needs at least cells.size() entries when it is not
     * null.
     */
    Boolean[] hasEvent = null;
    /**
     * gridEnd is always gridStart plus 41 days, the last of the 42 cells.
     */
    Calendar gridStart = null, gridEnd = null;
    /**
     * Written from background threads with the event position for today's grid offset, if there is
     * one.
     */
    int selectedEventIndex = -1;

    /**
     * An empty keyword matches every title, because contains("") is true.
     */
    String filterKeyword = "";

    // 将当前时间毫秒ms转化成天数day
    private int millisToDays(long millis) {
        // Rounded to the nearest whole day, so an hour lost or gained to daylight saving does not
        // change the count. For example, 82,800,000 ms (23 h) gives 1.
        return (int) Math.round(millis / (double) (1000 * 60 * 60 * 24));
    }

    // 计算两个时间之间的天数间隔（day）
    private int daysBetween(Calendar date1, Calendar date2) {
        // Clones first so clearTime does not change the caller's calendars (selectedDate, today,
        // gridStart). The result is positive when date1 is later. For example, the 10th against
        // the 1st of the same month gives 9.
        date1 = (Calendar) date1.clone();
        date2 = (Calendar) date2.clone();
        clearTime(date1);
        clearTime(date2);
        long date1ms = date1.getTimeInMillis();
        long date2ms = date2.getTimeInMillis();
        long diff = date1ms - date2ms;
        return millisToDays(diff);
    }

    /**
     * The row fills its parent's width and wraps its height; the caller chooses HORIZONTAL or
     * VERTICAL.
     */
    private LinearLayout newRow(int orientation) {
        LinearLayout row = new LinearLayout(this);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        row.setOrientation(orientation);
        return row;
    }

    // 消耗掉时间对象中的具体时间信息，只保留日期
    private void clearTime(Calendar date) {
        // Milliseconds are cleared too, so two dates on the same day compare equal and differences
        // are whole days apart from daylight-saving shifts.
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
    }

    /**
     * 返回第一行（星期行）
     */
    private View createWeekHeader() {
        LinearLayout row = newRow(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 7; ++i) {
            // 7次循环，所以运行7次
            WeekdayView cell = new WeekdayView(this, cellSize, 35);
            // The weekday shown in column i depends on both i and firstDayOfWeek, so the header
            // follows the grid's week start.
            cell.setWeekday(CalendarUtils.shiftWeekday(i, firstDayOfWeek));
            row.addView(cell);
        }

        return row;
    }

    // 建立月历
    private View buildGrid() {
        // 使用垂直方向布局
        gridLayout = newRow(LinearLayout.VERTICAL);
        // 设置一个背景颜色
        gridLayout.setBackgroundColor(Color.argb(255, 0x69, 0x69, 0x67));

        gridLayout.addView(createWeekHeader());
        // Clearing first keeps index i matched to the i-th cell when the grid is rebuilt;
        // otherwise new cells would be appended after stale ones.
        cells.clear();
        // Six weeks cover any month. A 31-day month whose 1st falls in the last column spans 6
        // rows.
        for (int i = 0; i < 6; ++i) {
            // 6次循环，第一行不动，后面6行动态生成
            gridLayout.addView(createWeekRow());
        }

        return gridLayout;
    }

    /**
     * 生成一行日期视图，已经配合了OnDayClickListener
     * 
     * @return 水平方向上的弹性边框布局
     */
    private View createWeekRow() {
        LinearLayout row = newRow(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 7; ++i) {
            DayView cell = new DayView(this, cellSize, cellSize);
            // Every cell shares the one cellClickListener.
            cell.setOnDayClickListener(cellClickListener);
            cells.add(cell);
            row.addView(cell);
        }
        return row;
    }

    // 生成今日、用户选择日期和显示日期
    private Calendar prepareDisplayMonth() {
        // today is refreshed to the current time on each preparation.
        today.setTimeInMillis(System.currentTimeMillis());
        today.setFirstDayOfWeek(firstDayOfWeek);

        // A time of zero serves as "no selection" (the month buttons set it). Either way,
        // displayedMonth ends up holding a time inside the month to show.
        if (selectedDate.getTimeInMillis() == 0) {
            displayedMonth.setTimeInMillis(System.currentTimeMillis());
            displayedMonth.setFirstDayOfWeek(firstDayOfWeek);
        } else {
            displayedMonth.setTimeInMillis(selectedDate.getTimeInMillis());
            displayedMonth.setFirstDayOfWeek(firstDayOfWeek);
        }

        alignToWeekStart();

        return displayedMonth;
    }

    private void alignToWeekStart() {
        // Month and year are captured before the calendar is moved back into the previous month.
        displayMonth = displayedMonth.get(Calendar.MONTH);
        displayYear = displayedMonth.get(Calendar.YEAR);

        // Moves to the 1st of the month at midnight before the title is set and the grid start is
        // computed.
        displayedMonth.set(Calendar.DAY_OF_MONTH, 1);
        displayedMonth.set(Calendar.HOUR_OF_DAY, 0);
        displayedMonth.set(Calendar.MINUTE, 0);
        displayedMonth.set(Calendar.SECOND, 0);

        // Set 'title' view
        updateTitle();

        // Set 'grid' view
        int lastDayOfLastMonth = 0;
        // lastDayOfLastMonth counts the leading cells taken by the previous month. With Monday
        // first and the 1st on a Wednesday (DAY_OF_WEEK 4), 4 - 2 = 2, so the grid starts two days
        // earlier. A Sunday gives 1 - 2 = -1, which becomes 6.
        if (firstDayOfWeek == Calendar.MONDAY) {
            lastDayOfLastMonth = displayedMonth.get(Calendar.DAY_OF_WEEK) - 2;

            if (lastDayOfLastMonth < 0) {
                lastDayOfLastMonth = 6;
            }
        } else if (firstDayOfWeek == Calendar.SUNDAY) {
            // With Sunday first, a Sunday 1st gives 0 leading cells and a Saturday 1st gives 6.
            lastDayOfLastMonth = displayedMonth.get(Calendar.DAY_OF_WEEK) - 1;
            if (lastDayOfLastMonth < 0) {
                lastDayOfLastMonth = 6;
            }
        }

        // A negative add on DAY_OF_WEEK moves back by days and rolls across month and year
        // boundaries.
        displayedMonth.add(Calendar.DAY_OF_WEEK, -lastDayOfLastMonth);
    }

    /*
     * Regenerate all cells to fit new calendar data
     */
    private DayView updateCells() {
        // Update cells
        DayView selectedCell = null;

        int selectedYear = 0;
        int selectedMonth = 0;
        int selectedDay = 0;
        boolean hasSelectDate = false;

        // Zero milliseconds means nothing is selected, so hasSelectDate stays false and no cell is
        // marked.
        if (selectedDate.getTimeInMillis() != 0) {
            selectedYear = selectedDate.get(Calendar.YEAR);
            selectedMonth = selectedDate.get(Calendar.MONTH);
            selectedDay = selectedDate.get(Calendar.DAY_OF_MONTH);
            hasSelectDate = true;
        }

        // cursor用于遍历日期，每个单元格后加一天
        cursor.setTimeInMillis(displayedMonth.getTimeInMillis());

        for (int i = 0; i < cells.size(); ++i) {
            int cellMonth = cursor.get(Calendar.MONTH);
            int cellYear = cursor.get(Calendar.YEAR);
            int cellDay = cursor.get(Calendar.DAY_OF_MONTH);
            int cellWeedDay = cursor.get(Calendar.DAY_OF_WEEK);
            DayView cell = cells.get(i);

            boolean isToday = today.get(Calendar.YEAR) == cellYear
                    && today.get(Calendar.MONTH) == cellMonth
                    && today.get(Calendar.DAY_OF_MONTH) == cellDay;

            boolean isHoliday = false;
            // In Calendar, DAY_OF_WEEK 7 is Saturday and 1 is Sunday.
            if (cellWeedDay == 7 || cellWeedDay == 1) { // 周末
                isHoliday = true;
            }
            if (cellMonth == 0 && cellDay == 1) { // 元旦
                isHoliday = true;
            }

            boolean isSelected = false;
            // Comparing year, month and day ignores the time of day. Across 42 consecutive days,
            // at most one cell can match.
            if (hasSelectDate && selectedDay == cellDay && selectedMonth == cellMonth
                    && selectedYear == cellYear) {
                selectedCell = cell;
                isSelected = true;
            }

            boolean isEn = false;
            // A cell is flagged only if hasEvent[i] is set and its mapped title contains
            // filterKeyword.
            if (hasEvent != null && hasEvent[i]) { // 有事件
                if (dayEventIndex != null && dayEventIndex.containsKey(i)) {
                    String eve = eventTitles.get(dayEventIndex.get(i));
                    isEn = eve.contains(filterKeyword);
                }
            }

            // 给DayView添加数据
            cell.setSelected(isSelected);
            // displayMonth is passed along with the cell's own month, so a cell can be compared
            // with the month being shown.
            cell.setData(cellYear, cellMonth, cellDay, isToday, isHoliday, displayMonth, isEn);
            cursor.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Invalidating the grid requests a redraw with the new cell data.
        gridLayout.invalidate();

        return selectedCell;
    }

    private DayView.OnDayClickListener cellClickListener = new DayView.OnDayClickListener() {
        @Override
        public void onDayClick(DayView v) {
            // Copies the time value, so selectedDate does not share the Calendar returned for the
            // cell.
            selectedDate.setTimeInMillis(v.toCalendar().getTimeInMillis());
            // 改变用户点击单元信息
            int dayIndex = daysBetween(selectedDate, gridStart);

            if (dayEventIndex != null && dayEventIndex.containsKey(dayIndex)) {
                String date = eventTitles.get(dayEventIndex.get(dayIndex));
                selectedInfoText.setText(date);
            } else {
                selectedInfoText.setText("abc");
            }

            v.setSelected(true);

            // Recomputes every cell, which also clears the previously selected cell and applies
            // the new selection.
            updateCells();
        }

    };

    private void updateTitle() {
        // The title is the year, then 年, then the 1-based month, then 月; March shows as 3月.
        String mymonth = "年" + (displayedMonth.get(Calendar.MONTH) + 1) + "月";
        String new_title = "" + displayedMonth.get(Calendar.YEAR) + mymonth;

        titleView.setText(new_title);
    }

    /**
     * Formats as year/month/day with a 1-based month and no zero padding, so the 5th of March ends
     * in /3/5.
     */
    protected String formatDate(Calendar date) {
        String format = "";
        format += date.get(Calendar.YEAR) + "/";
        format += (date.get(Calendar.MONTH) + 1) + "/";
        format += date.get(Calendar.DAY_OF_MONTH);

        return format;
    }

    protected void initViews() {
        // Must run after measurement, because buildGrid sizes the cells from cellSize.
        titleView = (TextView) findViewById(R.id.Top_Date);

        previousButton = (Button) findViewById(R.id.btn_pre_month);
        nextButton = (Button) findViewById(R.id.btn_next_month);

        previousButton.setOnClickListener(new PreviousMonthListener());
        nextButton.setOnClickListener(new NextMonthListener());

        // prepareDisplayMonth returns the same static object, so this assignment leaves
        // displayedMonth unchanged.
        displayedMonth = prepareDisplayMonth();

        // The grid is appended after the content inflated from calendar_main.
        rootLayout.addView(buildGrid());

        DayView selectedCell = updateCells();
        if (selectedCell != null) {
            // Only runs when the selected date falls inside the 42 shown days.
            selectedCell.requestFocus();
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        ScrollView sv = new ScrollView(this);

        infoLayout = newRow(LinearLayout.VERTICAL);
        infoLayout.setPadding(5, 2, 0, 0);
        selectedInfoText = new TextView(this);
        rootLayout.setBackgroundColor(Color.WHITE);
        selectedInfoText.setTextColor(Color.BLACK);
        selectedInfoText.setTextSize(18);
        infoLayout.addView(selectedInfoText);

        // gridStart is computed from the current month with Monday as the first day, independently
        // of displayedMonth.
        gridStart = computeGridStart();
        // Replaces today with a new Calendar set to midnight of the current day.
        today = startOfToday();
        gridEnd = computeGridEnd(gridStart);

        sv.addView(infoLayout, lp);
        rootLayout.addView(sv);

        // 查找今天对应的事件索引
        new Thread() {
            public void run() {
                int dayIndex = daysBetween(today, gridStart);

                if (dayEventIndex != null && dayEventIndex.containsKey(dayIndex)) {
                    selectedEventIndex = dayEventIndex.get(dayIndex);
                }
            }
        }.start();

        // 注册颜色
        weekBgColor = getResources().getColor(R.color.Calendar_WeekBgColor);
        dayBgColor = getResources().getColor(R.color.Calendar_DayBgColor);
        holidayBgColor = getResources().getColor(R.color.isHoliday_BgColor);
        unPresentMonthFontColor = getResources().getColor(R.color.unPresentMonth_FontColor);
        presentMonthFontColor = getResources().getColor(R.color.isPresentMonth_FontColor);
        todayBgColor = getResources().getColor(R.color.isToday_BgColor);

        specialReminderColor = getResources().getColor(R.color.specialReminder);
        commonReminderColor = getResources().getColor(R.color.commonReminder);

        weekFontColor = getResources().getColor(R.color.Calendar_WeekFontColor);
    }

    /**
     * Milliseconds are left as they are; daysBetween clears them anyway.
     */
    public Calendar startOfToday() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        return cal;
    }

    public Calendar computeGridEnd(Calendar gridStart) {
        Calendar today = Calendar.getInstance();
        Calendar gridEnd = (Calendar) gridStart.clone();
        // 6 * 7 - 1 = 41 days after the start, the last of the 42 cells.
        gridEnd.add(Calendar.DAY_OF_MONTH, 6 * 7 - 1);

        return gridEnd;
    }

    /**
     * Finds the Monday on or before the 1st of the current month. If the 1st is a Sunday, 1 - 2 =
     * -1 becomes 6, so the grid starts six days earlier.
     */
    public Calendar computeGridStart() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.setFirstDayOfWeek(Calendar.MONDAY);

        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        int shift = dayOfWeek - Calendar.MONDAY;
        if (shift < 0) {
            // 因为， monday = 2, sunday = 1, 所以这里的sunday特殊处理
            shift = 6;
        }
        cal.add(Calendar.DAY_OF_WEEK, -shift);

        return cal;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // Inflated with no parent, then set as the whole content view.
        rootLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.calendar_main, null);
        this.setContentView(rootLayout);

        // 回调函数获得rootLayout的width信息
        ViewTreeObserver observer = rootLayout.getViewTreeObserver();
        // onPreDraw runs before every frame, so the measured flag limits initViews to the first
        // call; returning true lets drawing continue.
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            private boolean measured = false;

            public boolean onPreDraw() {
                if (measured == false) {
                    containerWidth = rootLayout.getMeasuredWidth();
                    cellSize = containerWidth / 7 + 1;
                    measured = true;
                    initViews();
                }
                return true;
            }
        });
    }

   

    /**
     * Moving to another month clears the selection and the info text. Month 11 wraps to 0 and the
     * year increases by one.
     */
    class NextMonthListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            selectedInfoText.setText("");
            selectedDate.setTimeInMillis(0);
            displayMonth += 1;

            if (displayMonth == 12) {
                displayMonth = 0;
                displayYear += 1;
            }

            // Day 1 exists in every month, so setting it before the month and year keeps the
            // resolved date inside displayMonth. An earlier day such as the 31st could roll over
            // into the next month.
            displayedMonth.set(Calendar.DAY_OF_MONTH, 1);
            displayedMonth.set(Calendar.MONTH, displayMonth);
            displayedMonth.set(Calendar.YEAR, displayYear);

            alignToWeekStart();

            // A clone, so later changes to the static displayedMonth do not move gridStart.
            gridStart = (Calendar) displayedMonth.clone();
            gridEnd = computeGridEnd(gridStart);

            new Thread() {
                public void run() {
                    int dayIndex = daysBetween(today, gridStart);
                    if (dayEventIndex != null && dayEventIndex.containsKey(dayIndex)) {
                        selectedEventIndex = dayEventIndex.get(dayIndex);
                    }
                }
            }.start();

            // Repaints all cells starting from the realigned displayedMonth.
            updateCells();
        }

    }

    /**
     * Mirrors NextMonthListener. Month 0 wraps to 11 with the year decreased, and the time fields,
     * milliseconds included, are cleared before alignment.
     */
    class PreviousMonthListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            selectedInfoText.setText("");
            selectedDate.setTimeInMillis(0);
            displayMonth -= 1;
            if (displayMonth == -1) {
                displayMonth = 11;
                displayYear -= 1;
            }

            displayedMonth.set(Calendar.DAY_OF_MONTH, 1);
            displayedMonth.set(Calendar.MONTH, displayMonth);
            displayedMonth.set(Calendar.YEAR, displayYear);

            displayedMonth.set(Calendar.HOUR_OF_DAY, 0);
            displayedMonth.set(Calendar.MINUTE, 0);
            displayedMonth.set(Calendar.SECOND, 0);
            displayedMonth.set(Calendar.MILLISECOND, 0);
            alignToWeekStart();

            gridStart = (Calendar) displayedMonth.clone();
            gridEnd = computeGridEnd(gridStart);

            new Thread() {
                public void run() {
                    int dayIndex = daysBetween(today, gridStart);
                    if (dayEventIndex != null && dayEventIndex.containsKey(dayIndex)) {
                        selectedEventIndex = dayEventIndex.get(dayIndex);
                    }
                };
            }.start();

            updateCells();
        }

    }

}
