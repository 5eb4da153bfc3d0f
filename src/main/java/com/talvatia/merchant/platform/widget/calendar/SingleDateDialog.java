/*
 * Shows a title-less dialog holding a CalendarPickerView in single-selection mode, with a range
 * from five years back to five years ahead. When the commit button is tapped, it reports the
 * chosen date to an OnDateSelectedListener. newInstance stores the starting date in a static field
 * that onCreateView reads, so the value is shared across instances and outlives each dialog. After
 * the first layout pass, the list is scrolled once to the selected date.
 */
package com.talvatia.merchant.platform.widget.calendar;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;

import java.util.Calendar;
import java.util.Date;

public class SingleDateDialog extends DialogFragment {

    private CalendarPickerView calendarView;
    /**
     * Guards the one-time scroll to the selected row.
     */
    private boolean scrolledToSelection = false;
    private int pendingSelection;
    /**
     * Static: set by newInstance, defaulted to now in onCreateView, and kept for later dialogs.
     */
    private static Date selectedDate;
    /**
     * Must be set before commit is tapped, because the commit handler calls it without a null
     * check.
     */
    public OnDateSelectedListener listener;

    /**
     * 创建SingleDateDialog实例
     *
     * @param date 初始选中的日期
     * @return SingleDateDialog实例
     */
    public static SingleDateDialog newInstance(Date date) {
        selectedDate = date;
        return new SingleDateDialog();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        // Touches outside the dialog leave it open.
        d.setCanceledOnTouchOutside(false);


        d.getWindow().setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.transparent_bg));
        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = getActivity().getLayoutInflater()
                .inflate(R.layout.singel_dialog,
                        null, false);
        final Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 5);

        final Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -5);


        Button button_commit = (Button) rootView.findViewById(R.id.button_commit);

        // The handler reads calendarView, which is assigned below before any click can arrive;
        // with no selection it shows a toast and keeps the dialog open.
        button_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calendarView.getSelectedDate() == null) {
                    Toast.makeText(getActivity(), "请选择日期", Toast.LENGTH_SHORT).show();
                } else {
                    listener.onDateSelected(calendarView.getSelectedDate());
                    dismiss();
                }
            }
        });

        calendarView = (CalendarPickerView) rootView.findViewById(R.id.calendar_view);
        if (selectedDate == null) {
            selectedDate = new Date();
        }
        calendarView.setDateRange(lastYear.getTime(), nextYear.getTime())
                .setSelectionMode(CalendarPickerView.SelectionMode.SINGLE)
                .selectDate(selectedDate, true);

        // The listener removes itself on its first call, and the scroll is posted so it runs after
        // the current layout pass, once the list has rows to position.
        calendarView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        calendarView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        if (calendarView.getChildCount() >= 1) {
                            if (!scrolledToSelection) {
                                scrolledToSelection = true;
                                calendarView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        calendarView.setSelection(calendarView.getSelectedPosition());
                                    }
                                });
                            }
                        }
                    }
                });
        return rootView;
    }
}
