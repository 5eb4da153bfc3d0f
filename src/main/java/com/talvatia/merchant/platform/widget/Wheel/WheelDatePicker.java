/*
 * Drives up to five WheelView columns (year, month, day, hour, minute) found by id under a root
 * view, and sets which columns show, their ranges and their labels from a mode constant.
 * setupWheels can be reached directly or through setDate, setTime or setMinute. It installs
 * numeric adapters, picks the starting items and, on its first call, registers change listeners.
 * The year and month listeners rebuild the day range for month length and leap years. Every change
 * goes to the registered OnDateChangedListener as two strings built from the current items: a
 * separated form from getFormattedDate and a digits-only form from getCompactDate. Year items are
 * offsets from the static minYear, which all instances share.
 */
package com.talvatia.merchant.platform.widget.Wheel;

import android.view.View;

import com.talvatia.merchant.platform.R;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

/**
 * 日期时间选择器封装
 */
public class WheelDatePicker {

    /******************
     * 显示日期 & 时间
     ******************/
    public static final int TYPE_ALL = 17;
    /******************************
     * 显示日期
     *****************************/
    public static final int TYPE_DATE = 19;
    /***************************
     * 显示 小时和分钟
     **************************/
    public static final int TYPE_HOUR_MIN = 18;
    /***************************
     * 显示 分钟
     **************************/
    public static final int TYPE_MIN = 20;
    /**
     * Year item index 0 maps to this year, so every year set or read is offset by it. Being
     * static, it is shared by all pickers, and changing it after setupWheels shifts the years read
     * back from wheels already built: item 34 reads 2024 with 1990 but 2034 with 2000.
     */
    private static int minYear = 1990;    //最小年份
    /**
     * Upper bound of the year adapter, paired with minYear; static and shared like it.
     */
    private static int maxYear = 2100;    //最大年份
    /**
     * TYPE_ALL, TYPE_HOUR_MIN and TYPE_MIN have their own branches. Any other value, TYPE_DATE
     * included, takes the date-only branch in setupWheels, getFormattedDate and getCompactDate.
     */
    private int type = TYPE_ALL;    //传入的数据格式
    private OnDateChangedListener changeListener;    //监听器
    /**
     * Set after the first setupWheels call. Later calls (setDate, setTime, setMinute) then reuse
     * the listeners already on the wheels instead of stacking duplicates that would each fire the
     * date callback.
     */
    private boolean listenersAdded;    //滚轮监听是否已添加
    /**
     * Read by setupWheels as the base for every wheel's textSize field; nothing here assigns it,
     * so unless a caller does, the derived size is 0.
     */
    public int textSize;
    private WheelView monthWheel;    //年、月、日、时、分
    private WheelView dayWheel;
    private WheelView minuteWheel;
    private WheelView hourWheel;
    private WheelView yearWheel;
    private View view;    //当前view
    /**
     * The negative default makes applyDivider leave each wheel's own divider width alone; only the
     * five-argument constructor sets a value.
     */
    private int dividerWidth = -1;    //分割条的宽度

    public WheelDatePicker(View root) {
        view = root;
        type = TYPE_ALL;
        setView(root);
        findWheels(0, 0);
    }

    public WheelDatePicker(View root, int type) {
        this.view = root;
        this.type = type;
        setView(root);
        findWheels(0, 0);
    }

    /**
     * Only this constructor passes a real text size and line count; the other two pass 0, which
     * skips applyTextSize entirely.
     */
    public WheelDatePicker(View root, int type, int dividerWidth, float textSize, int itemLines) {
        view = root;
        this.type = type;
        this.dividerWidth = dividerWidth;
        setView(root);
        findWheels(textSize, itemLines);
    }

    /**
     * The bulk setters below dereference all five wheels without null checks. The root layout
     * therefore needs every one of these ids, even when the mode later hides some columns.
     */
    private void findWheels(float textSize, int itemLines) {
        yearWheel = (WheelView) view.findViewById(R.id.year);
        monthWheel = (WheelView) view.findViewById(R.id.month);
        dayWheel = (WheelView) view.findViewById(R.id.day);
        hourWheel = (WheelView) view.findViewById(R.id.hour);
        minuteWheel = (WheelView) view.findViewById(R.id.min);
        applyTextSize(textSize, itemLines);
    }

    public static void setMinYear(int minYear) {
        WheelDatePicker.minYear = minYear;
    }

    private void applyDivider(int dividerWidth, WheelView wheelView) {
        if (dividerWidth > 0) {
            wheelView.setDividerWidth(dividerWidth);
        }
    }


    public static int getMinYear() {
        return minYear;
    }

    /**
     * A textSize of 0 means "not given": size and item line count are applied to all five wheels
     * together, or neither is applied.
     */
    private void applyTextSize(float textSize, int itemLines) {
        if (textSize != 0) {
            yearWheel.setTextSize(textSize);
            monthWheel.setTextSize(textSize);
            dayWheel.setTextSize(textSize);
            hourWheel.setTextSize(textSize);
            minuteWheel.setTextSize(textSize);
            yearWheel.setItemLines(itemLines);
            monthWheel.setItemLines(itemLines);
            dayWheel.setItemLines(itemLines);
            hourWheel.setItemLines(itemLines);
            minuteWheel.setItemLines(itemLines);
        }
    }

    public static void setMaxYear(int maxYear) {
        WheelDatePicker.maxYear = maxYear;
    }

    public static int getMaxYear() {
        return maxYear;
    }

    /**
     * Builds the digits-only form sent as the second string of onDateChanged. Month and day add 1
     * to their item indexes, and every field but the year is padded to two digits. For 2024-03-05
     * 14:07 this gives 202403051407 in TYPE_ALL, 1407 in TYPE_HOUR_MIN, 07 in TYPE_MIN and
     * 20240305 in the date branch.
     */
    private String getCompactDate() {
        DecimalFormat df = new DecimalFormat("00");
        StringBuffer date = new StringBuffer();
        if (type == TYPE_ALL) {
            date.append((yearWheel.getCurrentItem() + minYear)).append(df.format(monthWheel.getCurrentItem() + 1)).append(df.format(dayWheel.getCurrentItem() + 1));
            date.append(df.format(hourWheel.getCurrentItem())).append(df.format(minuteWheel.getCurrentItem()));
        } else if (type == TYPE_HOUR_MIN) {
            date.append(df.format(hourWheel.getCurrentItem())).append(df.format(minuteWheel.getCurrentItem()));
        } else if (type == TYPE_MIN) {
            date.append(df.format(minuteWheel.getCurrentItem()));
        } else {
            date.append((yearWheel.getCurrentItem() + minYear)).append(df.format(monthWheel.getCurrentItem() + 1)).append(df.format(dayWheel.getCurrentItem() + 1));
        }
        return date.toString();
    }

    public View getView() {
        return view;

    }

    /**
     * Passes 0 for year, month and day; only the hour and minute arguments are used by the
     * TYPE_HOUR_MIN and TYPE_MIN branches.
     */
    public void setTime(int hour, int minute) {
        setupWheels(0, 0, 0, hour, minute);
    }

    /**
     * month is 0-based (0 is January) while day is 1-based, matching how setupWheels turns them
     * into item indexes; hour and minute go in as 0.
     */
    public void setDate(int year, int month, int day) {
        setupWheels(year, month, day, 0, 0);
    }


    /**
     * Rebuilds the columns for the current mode. Each shown wheel gets a fresh adapter, label,
     * divider and current item, and the columns the mode doesn't use are hidden. year is absolute,
     * month 0-based and day 1-based. Adapters are recreated on every call, so calling again moves
     * the selection, while listeners are attached only once.
     */
    public void setupWheels(int year, int month, int day, int hour, int minute) {
        // Month numbers as strings, matched against String.valueOf(month + 1). months_little holds
        // the months with 31 days and months_big those with 30, which leaves February to the
        // leap-year test.
        String[] months_little = {"1", "3", "5", "7", "8", "10", "12"};
        String[] months_big = {"4", "6", "9", "11"};

        final List<String> list_little = Arrays.asList(months_little);
        final List<String> list_big = Arrays.asList(months_big);
        if (type == TYPE_ALL) {
            yearWheel.setAdapter(new NumericWheelAdapter(minYear, maxYear));
            yearWheel.setCyclic(true);
            yearWheel.setLabel("年");
            applyDivider(dividerWidth, yearWheel);
            // The item index is the offset from minYear, e.g. 2024 with minYear 1990 selects item
            // 34.
            yearWheel.setCurrentItem(year - minYear);

            monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
            monthWheel.setCyclic(true);
            monthWheel.setLabel("月");
            applyDivider(dividerWidth, monthWheel);
            monthWheel.setCurrentItem(month);

            dayWheel.setCyclic(true);
            // Example: setDate(2024, 1, 29) gives month + 1 = 2, which is in neither list, so the
            // leap test decides. 2024 is divisible by 4 and not by 100, so the day wheel runs 1 to
            // 29 and item 28 is selected.
            if (list_little.contains(String.valueOf(month + 1))) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
            } else if (list_big.contains(String.valueOf(month + 1))) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
            } else {
                // Leap rule: divisible by 4 and not by 100, or divisible by 400. 1900 gets 28
                // days; 2000 gets 29.
                if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                else
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
            }
            dayWheel.setLabel("日");
            applyDivider(dividerWidth, dayWheel);
            dayWheel.setCurrentItem(day - 1);

            // Only hour and minute are made visible here, and in this mode they get no label,
            // unlike TYPE_HOUR_MIN.
            hourWheel.setVisibility(View.VISIBLE);
            minuteWheel.setVisibility(View.VISIBLE);

            hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
            hourWheel.setCyclic(true);
            applyDivider(dividerWidth, hourWheel);
            hourWheel.setCurrentItem(hour);

            minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
            minuteWheel.setCyclic(true);
            applyDivider(dividerWidth, minuteWheel);
            minuteWheel.setCurrentItem(minute);
        } else if (type == TYPE_HOUR_MIN) {
            yearWheel.setVisibility(View.GONE);
            monthWheel.setVisibility(View.GONE);
            dayWheel.setVisibility(View.GONE);

            hourWheel.setVisibility(View.VISIBLE);
            minuteWheel.setVisibility(View.VISIBLE);

            hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
            hourWheel.setCyclic(true);
            hourWheel.setLabel("时");
            applyDivider(dividerWidth, hourWheel);
            hourWheel.setCurrentItem(hour);

            minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
            minuteWheel.setCyclic(true);
            minuteWheel.setLabel("分");
            applyDivider(dividerWidth, minuteWheel);
            minuteWheel.setCurrentItem(minute);
        } else if (type == TYPE_MIN) {
            yearWheel.setVisibility(View.GONE);
            monthWheel.setVisibility(View.GONE);
            dayWheel.setVisibility(View.GONE);
            hourWheel.setVisibility(View.GONE);

            minuteWheel.setVisibility(View.VISIBLE);

            // Minute-only mode offers 0 to 50 with the label km, matching the km suffix that
            // getFormattedDate appends for this mode.
            minuteWheel.setAdapter(new NumericWheelAdapter(0, 50));
            minuteWheel.setCyclic(true);
            minuteWheel.setLabel("km");
            applyDivider(dividerWidth, minuteWheel);
            minuteWheel.setCurrentItem(minute);
        } else {
            yearWheel.setAdapter(new NumericWheelAdapter(minYear, maxYear));
            yearWheel.setCyclic(true);
            yearWheel.setLabel("年");
            applyDivider(dividerWidth, yearWheel);
            yearWheel.setCurrentItem(year - minYear);

            monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
            monthWheel.setCyclic(true);
            monthWheel.setLabel("月");
            applyDivider(dividerWidth, monthWheel);
            monthWheel.setCurrentItem(month);

            dayWheel.setCyclic(true);
            if (list_little.contains(String.valueOf(month + 1))) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
            } else if (list_big.contains(String.valueOf(month + 1))) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
            } else {
                if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                else
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
            }
            dayWheel.setLabel("日");
            applyDivider(dividerWidth, dayWheel);
            dayWheel.setCurrentItem(day - 1);

            hourWheel.setVisibility(View.GONE);
            minuteWheel.setVisibility(View.GONE);
        }

        // 添加"年"监听
        OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is an item index, hence + minYear. The day range depends on both month
                // and year, so the month-length test is rerun with the new year and the month
                // wheel's current item. With February selected, scrolling from 2024 to 2023
                // narrows the days from 29 to 28.
                int year_num = newValue + minYear;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (list_little.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (list_big.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    if ((year_num % 4 == 0 && year_num % 100 != 0)
                            || year_num % 400 == 0)
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                    else
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                }
                // Both strings are built after the day adapter is replaced, so the callback sees
                // the updated day range.
                if (changeListener != null)
                    changeListener.onDateChanged(wheel, getFormattedDate(), getCompactDate());
            }
        };

        // 添加"月"监听
        OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Mirrors the year listener: the new month (index + 1) chooses 31, 30 or
                // February's length, taking the year from the year wheel's current item.
                int month_num = newValue + 1;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (list_little.contains(String.valueOf(month_num))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (list_big.contains(String.valueOf(month_num))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    if (((yearWheel.getCurrentItem() + minYear) % 4 == 0 && (yearWheel
                            .getCurrentItem() + minYear) % 100 != 0)
                            || (yearWheel.getCurrentItem() + minYear) % 400 == 0)
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                    else
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                }
                if (changeListener != null)
                    changeListener.onDateChanged(wheel, getFormattedDate(), getCompactDate());
            }
        };
        // Day, hour and minute affect no other column, so their listeners only forward the new
        // state.
        OnWheelChangedListener wheelListener_day = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (changeListener != null) {
                    changeListener.onDateChanged(wheel, getFormattedDate(), getCompactDate());
                }
            }
        };
        OnWheelChangedListener wheelListener_hour = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (changeListener != null) {
                    changeListener.onDateChanged(wheel, getFormattedDate(), getCompactDate());
                }
            }
        };
        OnWheelChangedListener wheelListener_minute = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (changeListener != null) {
                    changeListener.onDateChanged(wheel, getFormattedDate(), getCompactDate());
                }
            }
        };
        // Listeners follow the shown columns: all five for TYPE_ALL, hour and minute for
        // TYPE_HOUR_MIN, minute alone for TYPE_MIN, and year, month and day otherwise.
        if (listenersAdded) {
            // 滚轮监听已添加，不重复添加
        } else if (type == TYPE_ALL) {
            yearWheel.addChangingListener(wheelListener_year);
            monthWheel.addChangingListener(wheelListener_month);
            dayWheel.addChangingListener(wheelListener_day);
            hourWheel.addChangingListener(wheelListener_hour);
            minuteWheel.addChangingListener(wheelListener_minute);
        } else if (type == TYPE_HOUR_MIN) {
            hourWheel.addChangingListener(wheelListener_hour);
            minuteWheel.addChangingListener(wheelListener_minute);
        } else if (type == TYPE_MIN) {
            minuteWheel.addChangingListener(wheelListener_minute);
        } else {
            yearWheel.addChangingListener(wheelListener_year);
            monthWheel.addChangingListener(wheelListener_month);
            dayWheel.addChangingListener(wheelListener_day);
        }
        listenersAdded = true;
        // textSize / 100 is integer division before the scale. So 1080 gives 10 * 3.5 = 35 in
        // TYPE_ALL and 10 * 4.5 = 45 in every other mode, and any value under 100 gives 0.
        int textsize = 0;
        if (type == TYPE_ALL) {
            textsize = (int) (textSize / 100 * 3.5);
        } else if (type == TYPE_HOUR_MIN) {
            textsize = (int) (textSize / 100 * 4.5);
        } else {
            textsize = (int) (textSize / 100 * 4.5);
        }
        // Assigned directly to the field on all five wheels, including the hidden ones.
        dayWheel.textSize = textsize;
        monthWheel.textSize = textsize;
        yearWheel.textSize = textsize;
        hourWheel.textSize = textsize;
        minuteWheel.textSize = textsize;
    }

    /**
     * 设置控件根视图
     *
     * @param view
     */
    public void setView(View view) {
        this.view = view;
    }

    /**
     * 设置日期监听
     *
     * @param onDateChangedListener
     */
    public void setOnChangedListener(
            OnDateChangedListener onDateChangedListener) {
        this.changeListener = onDateChangedListener;
    }

    /**
     * 设置各滚轮的内边距
     *
     * @param left   左内边距
     * @param top    上内边距
     * @param right  右内边距
     */
    public void setPadding(int left, int top, int right) {
        yearWheel.setItemPadding(left, top, right);
        monthWheel.setItemPadding(left, top, right);
        dayWheel.setItemPadding(left, top, right);
        hourWheel.setItemPadding(left, top, right);
        minuteWheel.setItemPadding(left, top, right);
    }

    /** Shadow colours of every wheel, from the edge inward. */
    public void setShadowColors(int start, int middle, int end) {
        for (WheelView wheel : new WheelView[] {yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel}) {
            wheel.setShadowColors(start, middle, end);
        }
    }

    /** Background drawable of every wheel. */
    public void setWheelBackground(int resource) {
        for (WheelView wheel : new WheelView[] {yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel}) {
            wheel.setWheelBackground(resource);
        }
    }

    /** Drawable over the current item of every wheel. */
    public void setWheelForeground(int resource) {
        for (WheelView wheel : new WheelView[] {yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel}) {
            wheel.setWheelForeground(resource);
        }
    }

    /**
     * 设置当前分钟
     *
     * @param minute
     */
    public void setMinute(int minute) {
        // Only the minute argument is used in TYPE_MIN; the other fields go in as 0.
        setupWheels(0, 0, 0, 0, minute);
    }

    /**
     * 按类型格式化当前选中值，如 yyyy-MM-dd HH:mm
     */
    public String getFormattedDate() {
        // Builds the separated form sent as the first string of onDateChanged, padding every field
        // but the year to two digits. For 2024-03-05 14:07: TYPE_ALL gives 2024-03-05 14:07,
        // TYPE_HOUR_MIN gives 14:07, TYPE_MIN gives 07km and the date branch gives 2024.03.05.
        DecimalFormat df = new DecimalFormat("00");
        StringBuffer date = new StringBuffer();
        if (type == TYPE_ALL) {
            date.append((yearWheel.getCurrentItem() + minYear)).append("-")
                    .append(df.format((monthWheel.getCurrentItem() + 1))).append("-").append(df.format((dayWheel.getCurrentItem() + 1))).append(" ")
                    .append(df.format(hourWheel.getCurrentItem())).append(":").append(df.format(minuteWheel.getCurrentItem()));
        } else if (type == TYPE_HOUR_MIN) {
            date.append(df.format(hourWheel.getCurrentItem())).append(":").append(df.format(minuteWheel.getCurrentItem()));
        } else if (type == TYPE_MIN) {
            date.append(df.format(minuteWheel.getCurrentItem())).append("km");
        } else {
            date.append((yearWheel.getCurrentItem() + minYear)).append(".")
                    .append(df.format((monthWheel.getCurrentItem() + 1))).append(".").append(df.format((dayWheel.getCurrentItem() + 1)));
        }
        return date.toString();
    }

    /**
     * 设置选项字体颜色
     */
    public void setTextColor(int color) {
        yearWheel.setTextColor(color);
        monthWheel.setTextColor(color);
        dayWheel.setTextColor(color);
        hourWheel.setTextColor(color);
        minuteWheel.setTextColor(color);
    }

    /**
     * 设置选中选项字体颜色
     */
    public void setSelectedTextColor(int color) {
        yearWheel.setSelectedTextColor(color);
        monthWheel.setSelectedTextColor(color);
        dayWheel.setSelectedTextColor(color);
        hourWheel.setSelectedTextColor(color);
        minuteWheel.setSelectedTextColor(color);
    }
}
