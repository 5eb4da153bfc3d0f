/*
 * Dialog fragment, shown without a title and not cancelled by outside touches, that lets the user
 * pick a start and end date on a CalendarPickerView. The picker spans five years before to five
 * years after now, in range mode, with today preselected. Commit needs both ends chosen: it shows
 * a toast for the first missing one, otherwise passes both dates to the listener and dismisses.
 * Cancel only clears the selection and leaves the dialog open. After layout, the list is moved to
 * its middle item twice: by a posted setSelectionFromTop, and by a one-shot global-layout listener
 * that uses a measured item height.
 */
package com.talvatia.merchant.platform.widget.calendar;

import android.annotation.SuppressLint;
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

public class RangeDateDialog extends DialogFragment {

    public static RangeDateDialog newInstance() {
        return new RangeDateDialog();
    }

    private CalendarPickerView calendarView;
    /**
     * Must be set before commit succeeds, since the commit handler calls it directly.
     */
    public OnRangeSelectedListener listener;
    /**
     * Ensures the layout-time scroll to the middle happens at most once.
     */
    private boolean scrolledToCenter = false;
    private int itemHeight;

    public RangeDateDialog() {

    }

    public void setRangeSelectedListener(OnRangeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated through the activity's inflater with no parent, rather than the supplied
        // inflater and container.
        View dialog = getActivity().getLayoutInflater().inflate(R.layout.range_dialog, null, false);
        Button commitBtn = (Button) dialog.findViewById(R.id.button_commit);
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // The start date is checked first, so with nothing chosen only the start-date
                // toast appears.
                if (calendarView.getStartDate() == null) {
                    Toast.makeText(getActivity(), "请选择起始日期", Toast.LENGTH_SHORT).show();
                } else if (calendarView.getEndDate() == null) {
                    Toast.makeText(getActivity(), "请选择终止日期", Toast.LENGTH_SHORT).show();
                } else {
                    listener.onRangeSelected(calendarView.getStartDate(), calendarView.getEndDate());
                    dismiss();
                }
            }
        });

        Button cancle = (Button) dialog.findViewById(R.id.button_cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the selection but does not dismiss the dialog.
                calendarView.clearSelection();
            }
        });

        // Despite their names, nextYear and lastYear are now plus and minus five years; they bound
        // the dates the picker can show.
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 5);

        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -5);
        calendarView = (CalendarPickerView) dialog.findViewById(R.id.calendar_view);
        calendarView.setDateRange(lastYear.getTime(), nextYear.getTime())
                .setSelectionMode(CalendarPickerView.SelectionMode.RANGE) // mode
                .selectDate(new Date(), false); // default selection
        calendarView.post(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                // count / 2 is the middle item of the list, placed 196 px from the top.
                int count = calendarView.getCount();
                calendarView.setSelectionFromTop(count / 2, 196); // 直接定位到某个位置
            }
        });

        calendarView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so it runs only for the
                        // first layout pass.
                        calendarView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        if (calendarView.getChildCount() >= 1) {
                            if (!scrolledToCenter) {
                                scrolledToCenter = true;
                                // Measures the second child when there is more than one, otherwise
                                // the only child.
                                View item = calendarView.getChildAt(calendarView.getChildCount() > 1 ? 1 : 0);
                                itemHeight = item.getHeight();
                                int itemToScroll = calendarView.getCount() / 2;
                                // Scrolls to the middle item, passing half the measured item
                                // height as the last argument.
                                calendarView.scrollToMonth(itemToScroll, true,
                                        itemHeight / 2);
                            }
                        }
                    }
                });

        return dialog;
    }

}
