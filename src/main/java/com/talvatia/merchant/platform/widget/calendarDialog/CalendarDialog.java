/*
 * Month-paging date picker dialog that returns either one date or a start-end range as text to an
 * OnCalendarSelectListener. onCreate restores the mode and initial date, then parses that date
 * into currentCalendar and a pager position. onCreateView inflates and binds the views.
 * onActivityCreated sizes the window, fills the title and week header, reattaches restored pages
 * and builds the ViewPager. Every month page shares the dialog's selectedDates and fragments lists
 * by reference, so a pick recorded on any page is what the confirm button reads.
 */
package com.talvatia.merchant.platform.widget.calendarDialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * DatePicker Dialog
 */
@SuppressLint("ValidFragment")
public class CalendarDialog extends DialogFragment implements View.OnClickListener {
    /**
     * MODE_SINGLE is 0, so a dialog built with the no-argument constructor works in single mode.
     */
    public static final int MODE_SINGLE = 0;
    public static final int MODE_RANGE = 1;

    /**
     * Month shown in the title; replaced on every page change.
     */
    public Calendar currentCalendar;

    private TextView monthText;
    private TextView yearText;

    private ImageView previousButton;
    private ImageView nextButton;

    private String monthLabel;
    private String yearLabel;

    private ImageButton confirmButton;
    public OnCalendarSelectListener listener;
    /**
     * Pager position of the visible month, stepped by the arrow buttons.
     */
    private int currentPage;

    private GridView weekGrid;

    /**
     * Selection shared with the adapter and every page; each entry must hold a "date" value, which
     * confirm turns into text by swapping its dashes.
     */
    private ArrayList<HashMap<String, Object>> selectedDates;

    private CalendarPagerViewAdapter pagerAdapter;

    private List<Fragment> fragments;

    private int mode;

    // 起始时间
    private String startDateText;

    // 结束时间
    private String endDateText;

    /**
     * Dotted date text or a range; initData rewrites its dots to dashes, and that rewritten form
     * is what pages receive and what is saved.
     */
    private String initialDate;

    private ViewPager viewPager;


    /**
     * 85% of the screen width; also sets the pager size and the confirm button height.
     */
    private int dialogWidth;

    /**
     * Used when the framework recreates the dialog; onCreate then restores the mode and initial
     * date from the saved state.
     */
    public CalendarDialog() {
    }

    public CalendarDialog(int mode) {
        this.mode = mode;
    }

    public CalendarDialog(int mode, String initialDate) {
        this.mode = mode;
        this.initialDate = initialDate;
    }

    private GridView styleWeekGrid(GridView grid) {
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER_VERTICAL);
        grid.setVerticalSpacing(1);
        grid.setHorizontalSpacing(1);
        grid.setBackgroundColor(Color.WHITE);
        grid.setPadding(0, 5, 0, 5);
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        return grid;
    }

    private void initData() {
        // A 1080 px wide screen gives 918 px.
        dialogWidth = (int) (CommonUtils.getDisplayMetrics(getActivity()).widthPixels * 0.85);
        selectedDates = new ArrayList<HashMap<String, Object>>();
        fragments = new ArrayList<Fragment>();
        currentCalendar = Calendar.getInstance();
        // With no initial date, currentCalendar stays at the current moment.
        if (initialDate != null) {
            final SimpleDateFormat SDF_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
            String dateText;
            if (mode == MODE_RANGE) {
                initialDate = initialDate.replace(".", "-");

                // a range reads "start 到 end"; the end date is shown
                String date[] = initialDate.split("到");
                dateText = date[date.length - 1];
            } else {
                initialDate = initialDate.replace(".", "-");
                dateText = initialDate;
            }
            // A parse failure is only printed, leaving currentCalendar at the current moment.
            try {
                currentCalendar.setTime(SDF_FORMAT.parse(dateText));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Starting pager position, derived from the parsed month.
        currentPage = CalendarUtils.monthOffsetFromNow(currentCalendar);
        AppLog.info("calendar", "currentPage==" + currentPage);

    }

    private void bindViews(View v) {
        monthText = (TextView) v.findViewById(R.id.tv_month);
        yearText = (TextView) v.findViewById(R.id.tv_year);
        previousButton = (ImageView) v.findViewById(R.id.pre_month);
        nextButton = (ImageView) v.findViewById(R.id.next_month);
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        confirmButton = (ImageButton) v.findViewById(R.id.calendar_sure);
        weekGrid = (GridView) v.findViewById(R.id.weekGridview);
        // One cell row tall: 918 / 7 gives 131 px.
        confirmButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, dialogWidth / 7));
    }

    private void bindWeekGrid(GridView weekGrid, BaseAdapter weekAdapter) {
        // Reassigns only the parameter; the styling is applied to the same grid object.
        weekGrid = styleWeekGrid(weekGrid);
        weekGrid.setAdapter(weekAdapter);
    }

    /**
     * Calendar.MONTH is zero-based, so one is added: MONTH 0 shows as 1月.
     */
    private void updateTitle() {
        yearLabel = new StringBuilder(String.valueOf(currentCalendar.get(Calendar.YEAR))).toString();
        monthLabel = new StringBuilder(String.valueOf((currentCalendar.get(Calendar.MONTH) + 1))).append("月").toString();
        yearText.setText(yearLabel);
        monthText.setText(monthLabel);
    }

    private void setupPager() {
        pagerAdapter = new CalendarPagerViewAdapter(getActivity(),
                getChildFragmentManager(), selectedDates, fragments, mode, initialDate);

        // Six rows of width/7 cells: 918 * 6 / 7 gives 786 px in integer math.
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, dialogWidth * 6 / 7));
        viewPager.setAdapter(pagerAdapter);
        // Set before the listener is attached, so the initial title comes from updateTitle rather
        // than onPageSelected.
        viewPager.setCurrentItem(currentPage);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.i("calendar", "position==" + position);
                // Keeps currentPage in step with swipes, so the arrow buttons move from the
                // visible month.
                currentPage = position;
                currentCalendar = CalendarUtils.getCalendarAtOffset(position);
                yearLabel = new StringBuilder(String.valueOf(currentCalendar
                        .get(Calendar.YEAR))).toString();
                monthLabel = new StringBuilder(String.valueOf((currentCalendar
                        .get(Calendar.MONTH) + 1))).append("月").toString();
                yearText.setText(yearLabel);
                monthText.setText(monthLabel);
            }
        });
    }

    private void setupListeners() {
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

    }

    private void setupWeekHeader() {
        WeekHeaderAdapter tempAdapter = new WeekHeaderAdapter(getActivity());
        bindWeekGrid(weekGrid, tempAdapter);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener l) {
        listener = l;

    }

    public interface OnCalendarSelectListener {
        void onCancel();

        void onDateSelected(String date);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreate and onCreateView, so dialogWidth, currentCalendar and the bound
        // views all exist here.
        getDialog().getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        updateTitle();
        setupWeekHeader();
        // Pages the framework restored with the dialog share its selection again.
        if (getChildFragmentManager().getFragments() != null) {
            for (Fragment page : getChildFragmentManager().getFragments()) {
                if (page instanceof CalenderFragment) {
                    ((CalenderFragment) page).share(selectedDates, fragments, mode, initialDate);
                    // Adding them to fragments keeps the shared list in line with pages the
                    // adapter creates later.
                    fragments.add(page);
                }
            }
        }
        // Reattachment runs first, so the adapter starts with the restored pages already sharing
        // the lists.
        setupPager();
        setupListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.pre_month:
                // previous month
                currentPage--;
                // When the page changes, onPageSelected refreshes the title.
                viewPager.setCurrentItem(currentPage);
                break;

            case R.id.next_month:
                // next month
                currentPage++;
                viewPager.setCurrentItem(currentPage);
                break;

            case R.id.calendar_sure:
                if (mode == MODE_RANGE) {
                    // Range mode needs exactly two picks; otherwise a toast is shown through the
                    // host, which must be an ActionBarActivity.
                    if (selectedDates.size() == 2) {

                        // The dashless copy is used for ordering and the dotted copy for output.
                        String start = selectedDates.get(0).get("date").toString().replace("-", "").trim();
                        startDateText = selectedDates.get(0).get("date").toString().replace("-", ".").trim();
                        String end = selectedDates.get(selectedDates.size() - 1).get("date").toString().replace("-", "").trim();
                        endDateText = selectedDates.get(selectedDates.size() - 1).get("date").toString().replace("-", ".").trim();
                        // Fixed-width yyyyMMdd digits compare as strings in date order, so a later
                        // first pick is swapped to make the text run from earlier to later.
                        if (start.compareTo(end) > 0) {
                            String tempDate = startDateText;
                            startDateText = endDateText;
                            endDateText = tempDate;
                        }
                        if (listener != null) {
                            listener.onDateSelected(startDateText + " 到 " + endDateText);
                        }

                    } else {
                        ((ActionBarActivity) getActivity()).showToastWithDuration("请选择日期范围", Toast.LENGTH_SHORT);
                        break;
                    }

                } else {
                    // Single mode reports only when exactly one date is picked; otherwise the
                    // dialog closes with no callback.
                    if (selectedDates.size() == 1) {
                        String date = selectedDates.get(0).get("date").toString().replace("-", ".").trim();
                        if (listener != null) {

                            listener.onDateSelected(date);
                        }
                    }

                }
                // Runs for every confirm except after the range toast.
                dismiss();
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // State restored here, before initData, replaces what the constructor arguments would have
        // set.
        if (savedInstanceState != null) {
            mode = savedInstanceState.getInt("mode", mode);
            initialDate = savedInstanceState.getString("initialDate");
        }
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the mode and initial date are saved; the selection list is not.
        outState.putInt("mode", mode);
        outState.putString("initialDate", initialDate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Requested before the view is attached, as window features must be.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Inflated with no parent, so the layout root's parameters are ignored; the window size
        // comes from onActivityCreated.
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.activity_main_month, null);
        bindViews(v);
        return v;
    }

}
